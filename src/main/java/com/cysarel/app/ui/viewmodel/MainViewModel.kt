/*
 * Holds the state for a screen with three sections: live events, M3U channels grouped by category,
 * and M3U channels matched to a sports keyword. fetchData loads events from EventsRepository and,
 * in parallel, a list of playlist URLs that are each parsed into channels. The full results are
 * kept in allEvents and allM3uChannels. Category selection, section switches and search then
 * derive the filtered LiveData from those lists, using selectedCategory and the current section as
 * shared state. LiveData values are set directly, so these methods run on the main thread, which
 * is viewModelScope's default dispatcher.
 */
package com.cysarel.app.ui.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysarel.app.data.model.Event
import com.cysarel.app.data.model.M3uChannel
import com.cysarel.app.data.network.M3uParser
import com.cysarel.app.data.network.RetrofitClient
import com.cysarel.app.data.repository.EventsRepository
import com.cysarel.app.util.ErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import org.json.JSONObject

class MainViewModel : ViewModel() {

    private val repository = EventsRepository()
    private val m3uParser = M3uParser()

    enum class Section { LIVE, CATEGORIES, SPORTS }

    private val _currentSection = MutableLiveData<Section>(Section.LIVE)
    val currentSection: LiveData<Section> = _currentSection

    private val _events = MutableLiveData<List<Event>>()
    val events: LiveData<List<Event>> = _events

    private val _filteredEvents = MutableLiveData<List<Event>>()
    val filteredEvents: LiveData<List<Event>> = _filteredEvents

    private val _m3uChannels = MutableLiveData<List<M3uChannel>>()
    val m3uChannels: LiveData<List<M3uChannel>> = _m3uChannels

    private val _filteredM3uChannels = MutableLiveData<List<M3uChannel>>()
    val filteredM3uChannels: LiveData<List<M3uChannel>> = _filteredM3uChannels

    private val _categories = MutableLiveData<List<String>>()
    val categories: LiveData<List<String>> = _categories

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _lastUpdateTime = MutableLiveData<String>()
    val lastUpdateTime: LiveData<String> = _lastUpdateTime

    private val _notice = MutableLiveData<String?>()
    val notice: LiveData<String?> = _notice

    /**
     * These hold the unfiltered lists that every filter and search starts from, so successive
     * filters never narrow each other.
     */
    private var allEvents: List<Event> = emptyList()
    private var allM3uChannels: List<M3uChannel> = emptyList()
    /**
     * "All" turns category filtering off; any other value is compared with a case-insensitive
     * match.
     */
    private var selectedCategory: String = "All"

    /**
     * Loading starts as soon as the ViewModel is created, in the foreground, so isLoading is
     * shown.
     */
    init { fetchData() }

    /**
     * This is a getter and is recomputed on each access, so it always reflects the current
     * RetrofitClient.resolvedBaseUrl.
     */
    private val playlistsUrl: String
        get() = "${RetrofitClient.resolvedBaseUrl}playlists?key=YOUR_API_KEY"

    /**
     * Reads the whole response on the IO dispatcher and expects a JSON object with a
     * "m3u_playlists" array. For example, {"m3u_playlists":["a","b"]} yields ["a","b"], and a
     * missing array yields an empty list. Network and parse errors are logged and rethrown, so
     * fetchData's M3U branch reports them.
     */
    suspend fun fetchM3uUrls(): List<String> {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(playlistsUrl)
                val jsonString = url.readText()
                val json = JSONObject(jsonString)
                val array = json.optJSONArray("m3u_playlists") ?: return@withContext emptyList<String>()
                val list = mutableListOf<String>()
                for (i in 0 until array.length()) { list.add(array.getString(i)) }
                list
            } catch (e: Exception) {
                Log.e("MainViewModel", "Error fetching config: ${e.message}")
                throw e
            }
        }
    }

    fun setSection(section: Section) {
        // Reset filters on section change
        _currentSection.value = section
        // Switching sections drops any chosen category, because the category names of one section
        // mean nothing in another.
        selectedCategory = "All"

        // Always update categories for the new section
        updateCategoriesForSection(section)
        filterData()
    }

    /**
     * Each list starts with "All". SPORTS offers only "All" because its channels are picked by a
     * fixed keyword, not by group.
     */
    private fun updateCategoriesForSection(section: Section) {
        _categories.value = when (section) {
            Section.LIVE ->
                listOf("All") + repository.getCategories(allEvents)

            Section.CATEGORIES ->
                listOf("All") + getM3uCategories(allM3uChannels)

            Section.SPORTS ->
                listOf("All")
        }
    }

    /**
     * Null groups are dropped, duplicates are removed case-sensitively, and the result is sorted.
     * For example, groups [News, null, Movies, News] give [Movies, News].
     */
    fun getM3uCategories(channels: List<M3uChannel>): List<String> {
        return channels.mapNotNull { it.group }.distinct().sorted()
    }

    /**
     * Events and M3U channels load in two concurrent child coroutines. isBackground=true leaves
     * isLoading alone so a silent refresh shows no spinner. The error is cleared first, and each
     * branch sets it only while it is still null, so the first failure's message is the one shown.
     */
    fun fetchData(isBackground: Boolean = false) {
        viewModelScope.launch {
            if (!isBackground) _isLoading.value = true
            _error.value = null

            val eventsJob = launch {
                repository.getEvents().onSuccess { response ->
                    allEvents = response.events
                    _events.value = allEvents
                    // The selected category stays applied to the refreshed events.
                    _filteredEvents.value = allEvents.filter {
                        selectedCategory == "All" || it.category.equals(selectedCategory, ignoreCase = true)
                    }
                    if (_currentSection.value == Section.LIVE) {
                        // Categories are replaced only in LIVE, so a background refresh does not
                        // overwrite the list shown in another section.
                        _categories.value = listOf("All") + repository.getCategories(allEvents)
                    }
                    // A null update time becomes an empty string.
                    _lastUpdateTime.value = response.lastUpdateTime ?: ""
                    _notice.value = response.notice
                }.onFailure { e ->
                    if (_error.value == null) _error.value = ErrorHandler.getFriendlyMessage(e)
                }
            }

            val m3uJob = launch {
                try {
                    val urls = fetchM3uUrls()
                    val combinedChannels = mutableListOf<M3uChannel>()
                    // coroutineScope waits for every async parse. Each failed playlist is logged
                    // and counts as empty, so one bad URL does not lose the others. The results
                    // are concatenated in URL order.
                    coroutineScope {
                        val results = urls.map { url ->
                            async {
                                try { m3uParser.parse(url) } catch (e: Exception) { Log.e("MainViewModel", "Error parsing M3U at $url", e); emptyList<M3uChannel>() }
                            }
                        }.awaitAll()
                        results.forEach { combinedChannels.addAll(it) }
                    }
                    // The list is assigned only after all parses finish, so filters never see a
                    // partial result.
                    allM3uChannels = combinedChannels
                    _m3uChannels.value = allM3uChannels
                    if (_currentSection.value == Section.CATEGORIES) {
                        _categories.value = listOf("All") + getM3uCategories(allM3uChannels)
                    }
                    filterM3uData()
                } catch (e: Exception) {
                    // Only a failure in fetchM3uUrls, or in the code after the parses, reaches
                    // this catch.
                    if (_error.value == null) _error.value = ErrorHandler.getFriendlyMessage(e)
                }
            }

            // Both jobs are joined before isLoading is cleared, so the flag stays true until both
            // branches end, whether or not they succeed.
            eventsJob.join()
            m3uJob.join()
            if (!isBackground) _isLoading.value = false
        }
    }

    fun filterByCategory(category: String) {
        selectedCategory = category
        filterData()
    }

    /**
     * A null section falls through to the empty branch and changes nothing.
     */
    private fun filterData() {
        when (_currentSection.value) {
            Section.LIVE -> {
                val filtered = allEvents.filter {
                    selectedCategory == "All" || it.category.equals(selectedCategory, ignoreCase = true)
                }
                _filteredEvents.value = filtered
            }
            Section.CATEGORIES, Section.SPORTS -> filterM3uData()
            else -> {}
        }
    }

    /**
     * SPORTS ignores selectedCategory and keeps channels whose group or title contains "Sports",
     * ignoring case, such as group "Live Sports" or title "SPORTS HD". A null group fails that
     * test through the safe call. LIVE and null return all channels.
     */
    fun filterM3uData() {
        val filtered = when (_currentSection.value) {
            Section.CATEGORIES -> allM3uChannels.filter {
                selectedCategory == "All" ||
                it.group.equals(selectedCategory, ignoreCase = true)
            }
            Section.SPORTS -> allM3uChannels.filter {
                it.group?.contains("Sports", true) == true ||
                it.title.contains("Sports", true)
            }
            else -> allM3uChannels
        }
        _filteredM3uChannels.value = filtered
    }

    /**
     * The result replaces the filtered list, and an empty query restores the section's base list.
     */
    fun search(query: String) {
        when (_currentSection.value) {
            Section.LIVE -> searchEvents(query)
            Section.CATEGORIES, Section.SPORTS -> searchM3u(query)
            else -> {}
        }
    }

    /**
     * The category filter is applied again first. The query then matches the title, the event name
     * or either team, ignoring case.
     */
    private fun searchEvents(query: String) {
        val base = allEvents.filter {
            selectedCategory == "All" || it.category.equals(selectedCategory, ignoreCase = true)
        }
        _filteredEvents.value = if (query.isEmpty()) base else base.filter {
            it.title.contains(query, ignoreCase = true) ||
            it.eventInfo.eventName.contains(query, ignoreCase = true) ||
            it.eventInfo.teamA.contains(query, ignoreCase = true) ||
            it.eventInfo.teamB.contains(query, ignoreCase = true)
        }
    }

    /**
     * SPORTS uses the same keyword rule as filterM3uData as its base, and other sections start
     * from all channels. Only the title is searched.
     */
    private fun searchM3u(query: String) {
        val section = _currentSection.value
        val base = allM3uChannels.filter {
            when (section) {
                Section.SPORTS -> it.group?.contains("Sports", true) == true ||
                                  it.title.contains("Sports", true)
                else -> true
            }
        }
        _filteredM3uChannels.value = if (query.isEmpty()) base else base.filter {
            it.title.contains(query, ignoreCase = true)
        }
    }

    /**
     * Searches the unfiltered events and returns the first id match. It returns null if no event
     * has that id or events have not loaded yet.
     */
    fun getEventById(eventId: String): Event? = allEvents.find { it.id == eventId }
}
