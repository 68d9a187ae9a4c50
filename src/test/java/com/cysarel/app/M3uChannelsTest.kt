package com.cysarel.app

import androidx.recyclerview.widget.GridLayoutManager
import com.cysarel.app.data.model.M3uChannel
import com.cysarel.app.ui.MainActivity
import com.cysarel.app.ui.TvPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Covers the playlist tabs: parsing, category and sports filtering, search, and opening a channel.
 */
class M3uChannelsTest : AppTest() {

    private fun MainActivity.cellTitles(): List<String> = pageRows().map { it.text(R.id.tvChannelName) }

    private fun MainActivity.openTab(item: Int): MainActivity {
        // Selecting a bottom-nav item switches which list the main pager shows.
        binding.bottomNavigation.selectedItemId = item
        return this
    }

    @Test
    fun categoriesTabReadsEveryPlaylistWithHeadersAndGroupsIntoGridPages() {
        val main = launchMain().openTab(R.id.nav_categories)
        val channels = main.viewModel().m3uChannels.value!!
        assertEquals(
            listOf("Sports One HD", "World News", "Cricket Live", "Cartoon Time", "Movie Max", "Sports Talk"),
            channels.map { it.title },
        )
        val base = TestStub.baseUrl
        // Logo and stream URLs come out absolute against the stub base, and per-channel headers
        // are read from the playlist.
        assertEquals(M3uChannel("Sports One HD", "${base}img/logo_sports.png", "${base}live/master.m3u8", "Sports",
            mapOf("User-Agent" to "SportsAgent/2.0", "Referer" to "https://sports.example/")), channels[0])
        assertEquals(mapOf("Cookie" to "token=news42"), channels[1].headers)
        assertEquals(mapOf("Origin" to "https://cricket.example"), channels[2].headers)
        // A channel with no header lines gets null, not an empty map.
        assertNull(channels[3].headers)
        // Categories are All followed by the groups in alphabetical order.
        assertEquals(listOf("All", "Entertainment", "Kids", "Movies", "News", "Sports"), main.viewModel().categories.value)

        waitFor { main.cellTitles().size == 6 }
        // Channels show in a three-column grid.
        assertEquals(3, (main.currentPage()!!.layoutManager as GridLayoutManager).spanCount)
        assertEquals("News", main.pageRows()[1].text(R.id.tvChannelType))
        // Page 5 is Sports. Sports Talk is absent here, so category pages match on group alone.
        main.binding.viewPager.currentItem = 5
        waitFor { main.cellTitles() == listOf("Sports One HD", "Cricket Live") }
    }

    @Test
    fun sportsTabKeepsChannelsWhoseGroupOrTitleSaysSports() {
        val main = launchMain().openTab(R.id.nav_sports)
        assertEquals(listOf("All"), main.viewModel().categories.value)
        // Sports Talk is kept for its title, even though its group is not Sports.
        waitFor { main.cellTitles() == listOf("Sports One HD", "Cricket Live", "Sports Talk") }
    }

    @Test
    fun searchMatchesChannelTitlesInBothTabs() {
        val main = launchMain().openTab(R.id.nav_categories)
        main.binding.btnSearch.performClick()
        main.binding.searchView.setQuery("movie", false)
        waitFor { main.cellTitles() == listOf("Movie Max") }

        main.binding.btnCloseSearch.performClick()
        main.openTab(R.id.nav_sports)
        main.binding.btnSearch.performClick()
        main.binding.searchView.setQuery("talk", false)
        waitFor { main.cellTitles() == listOf("Sports Talk") }
    }

    @Test
    fun tappingAChannelOpensTheTvPlayerWithTheAdOnTheFirstPlay() {
        val main = launchMain().openTab(R.id.nav_categories)
        // Also waits for the config's ad link, or the first tap would carry no ad extra.
        waitFor { main.cellTitles().size == 6 && com.cysarel.app.util.AppConfigManager.config.value.globalPopUnderAd != "" }
        main.pageRows()[1].performClick()
        val first = shadowOf(main).nextStartedActivity
        assertEquals(TvPlayerActivity::class.java.name, first.component!!.className)
        assertEquals("World News", (first.getSerializableExtra(TvPlayerActivity.EXTRA_CHANNEL) as M3uChannel).title)
        assertEquals("https://ads.example/global", first.getStringExtra("EXTRA_AD_URL"))

        main.pageRows()[4].performClick()
        val second = shadowOf(main).nextStartedActivity
        assertEquals("Movie Max", (second.getSerializableExtra(TvPlayerActivity.EXTRA_CHANNEL) as M3uChannel).title)
        // Only the first play carries the ad URL.
        assertFalse(second.hasExtra("EXTRA_AD_URL"))
    }
}
