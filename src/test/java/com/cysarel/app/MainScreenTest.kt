package com.cysarel.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.core.view.GravityCompat
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysarel.app.data.repository.EventsRepository
import com.cysarel.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Covers the LIVE tab, refresh and error states, banner, drawer and dialogs, against the stub
 * server.
 */
class MainScreenTest : AppTest() {

    private fun MainActivity.teams(): List<String> = pageRows().map { it.text(R.id.tvTeamA) }

    @Test
    fun liveTabShowsTheStubsEventsSortedWithChipsPagesAndNotice() {
        val main = launchMain()
        val vm = main.viewModel()
        // Categories are All plus each event category in the stub's order, and the pager and chip
        // row have one entry per category.
        assertEquals(listOf("All", "cricket", "football", "tennis", "f1"), vm.categories.value)
        assertEquals(5, main.binding.viewPager.adapter!!.itemCount)
        assertEquals(5, main.binding.rvCategories.adapter!!.itemCount)
        assertEquals("Streams refresh every few minutes. Join our channel for match alerts.", main.binding.tvNotice.text.toString())
        assertEquals(View.VISIBLE, main.binding.tvNotice.visibility)

        waitFor { main.pageRows().size == 5 }
        // Live first, then upcoming, then ended; ties by start time.
        assertEquals(listOf("India", "Arsenal", "Real Madrid", "Qualifying", "Alcaraz"), main.teams())
        val rows = main.pageRows()
        assertEquals("Australia", rows[0].text(R.id.tvTeamB))
        assertEquals("Border-Gavaskar Trophy", rows[0].text(R.id.tvEventName))
        assertEquals("WED", rows[0].text(R.id.tvDay))
        assertEquals("10:00 AM", rows[0].text(R.id.tvTime))
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.liveIndicator).visibility)
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.countdownSection).visibility)
        // The countdown reads as days, then zero-padded hours and minutes, for example 3d 04h 07m.
        assertTrue(rows[2].text(R.id.tvCountdown).matches(Regex("\\d+d \\d\\dh \\d\\dm")))
        assertEquals(View.VISIBLE, rows[4].findViewById<View>(R.id.tvEnded).visibility)
        assertEquals(View.GONE, rows[4].findViewById<View>(R.id.liveIndicator).visibility)
    }

    @Test
    fun theEventsTimerStopsWhenTheScreenIsDestroyed() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { controller.get().pageRows().size == 5 }
        val events = controller.get().currentPage()!!.adapter!!
        // Rows tick while the screen lives, so the zero after destroy proves the timer stopped and
        // is not vacuous.
        assertTrue(events.updatesIn(1_500) > 0)
        controller.pause().stop().destroy()
        assertEquals(0, events.updatesIn(2_500))
    }

    @Test
    fun favouriteStarMovesTheRowAndIsKeptAcrossRestarts() {
        val main = launchMain()
        waitFor { main.pageRows().size == 5 }
        main.pageRows()[3].findViewById<View>(R.id.ivFavorite).performClick()
        // Starring Qualifying puts it ahead of Real Madrid, the other upcoming event, while live
        // events stay first.
        waitFor { main.teams() == listOf("India", "Arsenal", "Qualifying", "Real Madrid", "Alcaraz") }

        // A fresh activity reads the stored favourite, and unstarring restores the plain order.
        val again = launchMain()
        waitFor { again.pageRows().size == 5 }
        assertEquals(listOf("India", "Arsenal", "Qualifying", "Real Madrid", "Alcaraz"), again.teams())
        again.pageRows()[2].findViewById<View>(R.id.ivFavorite).performClick()
        waitFor { again.teams() == listOf("India", "Arsenal", "Real Madrid", "Qualifying", "Alcaraz") }
    }

    @Test
    fun chipTapAndSwipeShowThatCategorysEvents() {
        val main = launchMain()
        waitFor { main.binding.rvCategories.rows().size >= 3 }
        // Chip index matches pager page: chip 2 is football, holding events 102 and 103.
        main.binding.rvCategories.rows()[2].findViewById<View>(R.id.cardCategory).performClick()
        waitFor { main.binding.viewPager.currentItem == 2 && main.pageRows().size == 2 }
        assertEquals(listOf("Arsenal", "Real Madrid"), main.teams())
        assertEquals(listOf("102", "103"), main.viewModel().filteredEvents.value!!.map { it.id })

        main.binding.viewPager.currentItem = 1
        waitFor { main.pageRows().size == 1 }
        assertEquals(listOf("India"), main.teams())
        assertEquals(listOf("101"), main.viewModel().filteredEvents.value!!.map { it.id })

        // The 3-minute poll refreshes in the background; the chip's category stays applied.
        val before = TestStub.paths().count { it == "/" }
        main.viewModel().fetchData(true)
        waitFor { TestStub.paths().count { it == "/" } == before + 1 }
        // Gives the refreshed list time to post before checking that the filter held.
        runFor(200)
        assertEquals(listOf("101"), main.viewModel().filteredEvents.value!!.map { it.id })
    }

    @Test
    fun searchFiltersByTeamAndClosingRestoresTheList() {
        val main = launchMain()
        main.binding.btnSearch.performClick()
        assertEquals(View.VISIBLE, main.binding.llSearchContainer.visibility)
        assertEquals(View.GONE, main.binding.bottomNavigation.visibility)

        // Search matches an event's other team and its event text too, not only the first team.
        main.binding.searchView.setQuery("chelsea", false)
        waitFor { main.pageRows().size == 1 }
        assertEquals(listOf("Arsenal"), main.teams())
        main.binding.searchView.setQuery("la liga", false)
        waitFor { main.teams() == listOf("Real Madrid") }

        main.binding.btnCloseSearch.performClick()
        assertEquals(View.GONE, main.binding.llSearchContainer.visibility)
        waitFor { main.pageRows().size == 5 }
    }

    @Test
    fun errorRetrySkeletonEmptyStateAndPullToRefresh() {
        // With the stub down, the first load ends in the error state.
        TestStub.stop()
        val main = launchMain()
        assertEquals(View.VISIBLE, main.binding.errorState.visibility)
        assertEquals("No internet connection. Please check your network and try again.", main.binding.tvErrorMessage.text.toString())

        TestStub.serve()
        main.binding.btnRetry.performClick()
        // Retry shows the skeleton while loading, and it hides once the rows arrive.
        assertEquals(View.VISIBLE, main.binding.shimmerSkeleton.root.visibility)
        assertEquals(View.VISIBLE, main.binding.shimmerSkeleton.containerEventSkeleton.visibility)
        waitFor { main.binding.shimmerSkeleton.root.visibility == View.GONE && main.pageRows().size == 5 }
        assertEquals(View.GONE, main.binding.errorState.visibility)

        val before = TestStub.paths().count { it == "/" }
        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // by reflection.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(main.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { TestStub.paths().count { it == "/" } == before + 1 && main.viewModel().isLoading.value == false }
        // One observer each on error and notice shows that a refresh does not register them again.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        for (data in listOf(main.viewModel().error, main.viewModel().notice)) {
            assertEquals(1, (observers.get(data) as SafeIterableMap<*, *>).size())
        }

        // A broken playlist response shows the error but keeps the six channels already loaded.
        TestStub.serve(TestStub.dataWith(mapOf("playlists" to "<html>502 Bad Gateway</html>")))
        main.viewModel().fetchData(true)
        waitFor { main.binding.errorState.visibility == View.VISIBLE }
        assertEquals(6, main.viewModel().m3uChannels.value!!.size)

        // An empty events list shows the empty state, not the error state.
        TestStub.serve(TestStub.dataWith(mapOf("events.json" to """{"events": []}""")))
        val empty = launchMain()
        waitFor { empty.binding.emptyState.visibility == View.VISIBLE }
        assertEquals("No events found", empty.binding.tvEmptyMessage.text.toString())
    }

    @Test
    fun bannerShowsOnLiveOnlyWithImagesAndAdvancesEveryFiveSeconds() {
        val main = launchMain()
        waitFor { main.binding.bannerViewPager.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, main.binding.cvBanner.visibility)
        assertEquals(0, main.binding.bannerViewPager.currentItem)
        // Five seconds of looper time moves the banner one page.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1, main.binding.bannerViewPager.currentItem)

        main.binding.bottomNavigation.selectedItemId = R.id.nav_categories
        assertEquals(View.GONE, main.binding.cvBanner.visibility)
        main.binding.bottomNavigation.selectedItemId = R.id.nav_live
        assertEquals(View.VISIBLE, main.binding.cvBanner.visibility)

        // With no banner images, the banner card stays hidden.
        TestStub.serve(TestStub.dataWith(mapOf("config.json" to """{"app_banners": {"images": []}}""")))
        val plain = launchMain()
        waitFor { plain.binding.cvBanner.visibility == View.GONE }
    }

    @Test
    fun drawerLinksCopyrightExitAndMonthlyUsers() {
        val main = launchMain()
        // Waits for the config load, since the drawer links and the user count come from it.
        waitFor { com.cysarel.app.util.AppConfigManager.config.value.appLinks?.monthlyUsers == "12K+" }
        val menu = main.binding.navigationView.menu
        val expected = mapOf(
            R.id.nav_website to "https://www.atv.example/",
            R.id.nav_facebook_page to "https://facebook.example/atvpage",
            R.id.nav_facebook_group to "https://facebook.example/groups/atv",
            R.id.nav_telegram to "https://t.me/atv_example",
            R.id.nav_mail to "mailto:support@atv.example",
        )
        for ((item, url) in expected) {
            // Each link item opens its URL in an outside app.
            menu.performIdentifierAction(item, 0)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }

        menu.performIdentifierAction(R.id.nav_copyright, 0)
        val copyright = ShadowDialog.getLatestDialog()
        assertTrue(copyright.isShowing)
        assertEquals(main.getString(R.string.copyright_message), copyright.findViewById<TextView>(android.R.id.message).text.toString())
        copyright.dismiss()

        // Robolectric draws no frames, so the drawer is opened without its slide.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val users = main.binding.navigationView.getHeaderView(0).findViewById<TextView>(R.id.tvMonthlyUsers)
        // The header text is filled from config once the drawer is open.
        waitFor { users.text.toString() == "With Monthly 12K+ Users" }

        menu.performIdentifierAction(R.id.nav_exit, 0)
        assertExitDialogFinishes(main, ShadowDialog.getLatestDialog())

        val other = launchMain()
        // Back on the main screen asks to exit through the same dialog.
        other.onBackPressedDispatcher.onBackPressed()
        assertExitDialogFinishes(other, ShadowDialog.getLatestDialog())
    }

    private fun assertExitDialogFinishes(main: MainActivity, dialog: Dialog) {
        assertTrue(dialog.isShowing)
        assertFalse(main.isFinishing)
        dialog.findViewById<View>(R.id.btnConfirmExit).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun facebookDialogShowsAtMostOnceADay() {
        val main = launchMain()
        // The join dialog is found by its button, since other dialogs may have been shown.
        fun facebookDialogs() = ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.btnJoinFacebook) != null }
        waitFor { facebookDialogs() == 1 }
        ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.btnJoinFacebook) != null }
            .findViewById<View>(R.id.btnJoinFacebook).performClick()
        assertEquals("https://facebook.example/groups/atv", shadowOf(main).nextStartedActivity.dataString)

        // A second launch within the same day shows no new dialog.
        launchMain()
        runFor(300)
        assertEquals(1, facebookDialogs())
    }

    @Test
    fun repositoryFiltersByCategoryAndLiveStatus() {
        val repository = EventsRepository()
        // Category matching ignores case: Football finds events stored as football.
        val football = runBlocking { repository.getEventsByCategory("Football") }.getOrThrow()
        assertEquals(listOf("102", "103"), football.map { it.id })
        val live = runBlocking { repository.getLiveEvents() }.getOrThrow()
        // Only 101 and 102 are live, the two at the head of the sorted list.
        assertEquals(listOf("101", "102"), live.map { it.id })
    }
}
