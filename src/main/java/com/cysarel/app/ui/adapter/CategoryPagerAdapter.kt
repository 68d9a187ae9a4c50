/*
 * Builds one page per category, each holding its own inner list that is filtered on bind from the
 * shared state set by setData. The LIVE section filters events, and the other sections filter M3U
 * channels. Every bind makes a fresh inner adapter and layout manager, and setData replaces all
 * state and redraws every page.
 */
package com.cysarel.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysarel.app.R
import com.cysarel.app.data.model.Event
import com.cysarel.app.data.model.M3uChannel
import com.cysarel.app.ui.viewmodel.MainViewModel

class CategoryPagerAdapter(
    private val onEventClick: (Event) -> Unit,
    private val onChannelClick: (M3uChannel) -> Unit
) : RecyclerView.Adapter<CategoryPagerAdapter.PageViewHolder>() {

    private var categories = listOf<String>()
    private var section = MainViewModel.Section.LIVE
    private var allEvents = listOf<Event>()
    private var allM3uChannels = listOf<M3uChannel>()
    /**
     * An empty query turns off search filtering on every page.
     */
    private var searchQuery = ""

    inner class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.rvPageList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_page, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val category = categories[position]
        val context = holder.itemView.context
        
        if (section == MainViewModel.Section.LIVE) {
            // A page named "All" keeps every event; otherwise the event's category must equal the
            // page name, ignoring case. The query matches if it appears, ignoring case, in the
            // title, the event name or either team, so "mad" matches teamA "Real Madrid".
            val filtered = allEvents.filter { event ->
                val catMatch = if (category == "All") true else
                    event.category.equals(category, ignoreCase = true)
                val searchMatch = if (searchQuery.isEmpty()) true else
                    event.title.contains(searchQuery, ignoreCase = true) ||
                    event.eventInfo.eventName.contains(searchQuery, ignoreCase = true) ||
                    event.eventInfo.teamA.contains(searchQuery, ignoreCase = true) ||
                    event.eventInfo.teamB.contains(searchQuery, ignoreCase = true)
                catMatch && searchMatch
            }
            val adapter = EventsAdapter(filtered) { event -> onEventClick(event) }
            holder.recyclerView.layoutManager = LinearLayoutManager(context)
            // The inner adapter is attached before updateEvents receives the same filtered list
            // along with the context.
            holder.recyclerView.adapter = adapter
            adapter.updateEvents(filtered, context)
        } else {
            // On the "All" page, the SPORTS section keeps channels whose group or title contains
            // "Sports", ignoring case, and other sections keep every channel. A named page keeps
            // channels whose group equals its name, ignoring case, and a null group never matches.
            val listToShow = if (category == "All") {
                if (section == MainViewModel.Section.SPORTS) {
                    allM3uChannels.filter { it.group?.contains("Sports", true) == true || it.title.contains("Sports", true) }
                } else {
                    allM3uChannels
                }
            } else {
                allM3uChannels.filter { it.group?.equals(category, true) == true }
            }
            
            // Channel search checks only the title.
            val filtered = if (searchQuery.isEmpty()) listToShow else
                listToShow.filter { it.title.contains(searchQuery, true) }
            val adapter = M3uChannelsAdapter { channel -> onChannelClick(channel) }
            // Channels are shown three per row.
            holder.recyclerView.layoutManager = GridLayoutManager(context, 3)
            holder.recyclerView.adapter = adapter
            adapter.updateChannels(filtered)
        }
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        // Detaching the list's adapter stops an events adapter's timer.
        holder.recyclerView.adapter = null
    }

    override fun getItemCount(): Int = categories.size

    /**
     * query defaults to empty, so callers that omit it clear any earlier search.
     */
    fun setData(
        newCategories: List<String>,
        newSection: MainViewModel.Section,
        events: List<Event>,
        channels: List<M3uChannel>,
        query: String = ""
    ) {
        categories = newCategories
        section = newSection
        allEvents = events
        allM3uChannels = channels
        searchQuery = query
        notifyDataSetChanged()
    }
}
