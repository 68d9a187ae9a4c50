package com.cysarel.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.cysarel.app.data.repository.ChannelCache
import com.cysarel.app.ui.TvPlayerActivity
import com.cysarel.app.util.GestureUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class TvPlayerTest : AppTest() {

    /** Taps a channel on the CATEGORIES tab, as a user would, and opens the player it starts. */
    private fun openChannel(title: String, keepAd: Boolean = false): TvPlayerActivity {
        val main = launchMain()
        main.binding.bottomNavigation.selectedItemId = R.id.nav_categories
        // The stub's data gives six rows on this page.
        waitFor { main.pageRows().size == 6 }
        // This spends the ad on the first play, so the tap below opens the player and not the ad
        // link.
        if (!keepAd) com.cysarel.app.util.AdManager.getAdLinkIfShouldShow(main) // the 1st play shows the ad
        main.pageRows().first { it.text(R.id.tvChannelName) == title }.performClick()
        // Robolectric only records started activities, so the player is built here from the
        // recorded intent.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(TvPlayerActivity::class.java, intent).setup().get()
    }

    private val TvPlayerActivity.playerView: PlayerView get() = findViewById(R.id.playerView)
    private val TvPlayerActivity.player: Player get() = playerView.player!!
    private fun TvPlayerActivity.suggestions(): List<String> =
        findViewById<RecyclerView>(R.id.rvSuggestedChannels).rows().map { it.text(R.id.tvChannelName) }
    private fun TvPlayerActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE


    @Test
    fun openShowsTheChannelAndRequestsItsStreamWithItsHeaders() {
        val tv = openChannel("Sports One HD")
        assertEquals("Sports One HD", tv.findViewById<TextView>(R.id.tvTvChannelName).text)
        assertEquals("Sports", tv.findViewById<TextView>(R.id.tvTvChannelGroup).text)
        waitFor { TestStub.requests("/live/master.m3u8").isNotEmpty() }
        val request = TestStub.requests("/live/master.m3u8").last()
        // These headers come from the channel's own playlist entry and must reach the stream
        // request.
        assertEquals("SportsAgent/2.0", request["User-Agent"])
        assertEquals("https://sports.example/", request["Referer"])

        val news = openChannel("World News")
        // Both channels request the same path, so the news request is picked out by its Cookie.
        waitFor { TestStub.requests("/live/master.m3u8").any { it["Cookie"] == "token=news42" } }
        assertTrue(TestStub.requests("/live/master.m3u8").last { it["Cookie"] == "token=news42" }["User-Agent"]!!.startsWith("Mozilla/5.0"))
        assertEquals("World News", news.findViewById<TextView>(R.id.tvTvChannelName).text)
    }

    @Test
    fun suggestionsPutTheCurrentChannelFirstAndATapSwitches() {
        val tv = openChannel("World News")
        waitFor { tv.suggestions().size == 6 }
        assertEquals("World News", tv.suggestions().first())
        // The suggestions hold every cached channel, reordered so the current one comes first.
        assertEquals(ChannelCache.channels.map { it.title }.toSet(), tv.suggestions().toSet())
        val rows = tv.findViewById<RecyclerView>(R.id.rvSuggestedChannels).rows()
        assertTrue(rows[0].findViewById<View>(R.id.playingIndicator).visibility == View.VISIBLE)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.playingIndicator).visibility)

        rows.first { it.text(R.id.tvChannelName) == "Movie Max" }.performClick()
        assertEquals("Movie Max", tv.findViewById<TextView>(R.id.tvTvChannelName).text)
        waitFor { tv.suggestions().firstOrNull() == "Movie Max" }
        // The switch has to request the new channel's stream, which makes at least a second
        // request.
        waitFor { TestStub.requests("/live/master.m3u8").size >= 2 }
    }

    @Test
    fun aFailedStreamMovesOnAndTheLastOneShowsTheErrorWithRetry() {
        val tv = openChannel("Cricket Live")
        // The failing channel is replaced by another one without the user doing anything.
        waitFor { tv.findViewById<TextView>(R.id.tvTvChannelName).text == "Cartoon Time" }
        assertEquals("Channel failed, switching to next available channel.", ShadowToast.getTextOfLatestToast())

        val last = openChannel("Sports Talk")
        // Sports Talk has nothing to move on to, so the error is shown instead.
        waitFor { last.visible(R.id.errorOverlay) }
        assertEquals("Playback Error: Stream not available", last.findViewById<TextView>(R.id.tvErrorMessage).text)
        val tries = TestStub.requests("/live/offline.m3u8").size
        last.findViewById<View>(R.id.btnRetry).performClick()
        // Retry hides the overlay at once; it comes back only after the new request fails again.
        assertFalse(last.visible(R.id.errorOverlay))
        waitFor { TestStub.requests("/live/offline.m3u8").size > tries && last.visible(R.id.errorOverlay) }
    }

    @Test
    fun controlsPlayPauseQualityFullscreenPipAndBack() {
        val tv = openChannel("Sports One HD")
        tv.playerView.findViewById<View>(R.id.btnQuality).performClick()
        // Before the stream has loaded, there is only one quality to offer.
        assertEquals("Only one quality available", ShadowToast.getTextOfLatestToast())

        waitFor { tv.player.playbackState == Player.STATE_READY && tv.player.isPlaying }
        tv.playerView.findViewById<View>(R.id.btnMidPlayPause).performClick()
        assertFalse(tv.player.playWhenReady)
        tv.playerView.findViewById<View>(R.id.btnMidPlayPause).performClick()
        assertTrue(tv.player.playWhenReady)

        tv.playerView.findViewById<View>(R.id.btnQuality).performClick()
        // The list is looked up in both ways because the dialog's class decides where it lives.
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)
            ?: (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Once loaded, the qualities are Auto plus the two renditions of the master playlist.
        assertEquals(listOf("Auto", "360p", "720p"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        ShadowDialog.getLatestDialog().dismiss()

        tv.playerView.findViewById<View>(R.id.btnFullscreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.requestedOrientation)
        assertFalse(tv.visible(R.id.channelInfoContainer) || tv.visible(R.id.rvSuggestedChannels) || tv.visible(R.id.tvSuggestionsHeader))
        // In fullscreen, back only leaves fullscreen and returns to portrait, without finishing
        // the player.
        @Suppress("DEPRECATION") tv.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.requestedOrientation)
        assertTrue(tv.visible(R.id.channelInfoContainer) && tv.visible(R.id.rvSuggestedChannels))
        assertFalse(tv.isFinishing)
        tv.playerView.findViewById<View>(R.id.btnFullscreen).performClick()
        tv.playerView.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.requestedOrientation)
        assertFalse(tv.isFinishing)

        tv.playerView.findViewById<View>(R.id.btnPip).performClick()
        assertTrue(tv.isInPictureInPictureMode)
        // The test calls the mode change callback itself so that the PiP layout is applied.
        tv.onPictureInPictureModeChanged(true, tv.resources.configuration)
        assertFalse(tv.visible(R.id.channelInfoContainer) || tv.visible(R.id.rvSuggestedChannels))

        tv.playerView.findViewById<View>(R.id.btnBack).performClick()
        // In PiP, back finishes the player.
        assertTrue(tv.isFinishing)
    }

    private fun TvPlayerActivity.touch(vararg points: Pair<Int, Pair<Float, Float>>) {
        val start = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (action, xy) ->
            val event = MotionEvent.obtain(start, start + i * 40L, action, xy.first, xy.second, 0)
            playerView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun dragsSetBrightnessAndVolumeAndDoubleTapsSeekThePlayingPlayer() {
        val tv = openChannel("World News")
        waitFor { tv.player.playbackState == Player.STATE_READY }
        // This reads the private gestureUiState field, so renaming that field breaks the test.
        val state = TvPlayerActivity::class.java.getDeclaredField("gestureUiState").apply { isAccessible = true }.get(tv) as GestureUiState
        val w = tv.playerView.width.toFloat()
        val h = tv.playerView.height.toFloat()

        // An upward drag on the left quarter covering half the height takes brightness to its
        // maximum of 1.
        tv.touch(MotionEvent.ACTION_DOWN to (w * 0.25f to h * 0.8f), MotionEvent.ACTION_MOVE to (w * 0.25f to h * 0.5f),
            MotionEvent.ACTION_MOVE to (w * 0.25f to h * 0.3f), MotionEvent.ACTION_UP to (w * 0.25f to h * 0.3f))
        assertEquals(1f, tv.window.attributes.screenBrightness, 0.01f)
        assertTrue(state.brightnessVisible)
        assertEquals(R.drawable.ic_brightness, state.brightnessIcon)
        assertFalse(tv.playerView.isControllerFullyVisible)
        // The indicator hides after about a second, and 1.3 s is allowed for that.
        runFor(1_300)
        assertFalse(state.brightnessVisible)

        val audio = tv.getSystemService(AudioManager::class.java)
        // Volume starts at its maximum, so a downward drag on the right must lower it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        tv.touch(MotionEvent.ACTION_DOWN to (w * 0.75f to h * 0.2f), MotionEvent.ACTION_MOVE to (w * 0.75f to h * 0.5f),
            MotionEvent.ACTION_MOVE to (w * 0.75f to h * 0.7f), MotionEvent.ACTION_UP to (w * 0.75f to h * 0.7f))
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        assertTrue(state.volumeVisible)
        // The progress is the volume over its maximum, e.g. 10 of 15 gives 0.667.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), state.volumeProgress, 0.001f)

        // A switch builds a new player: the double tap must seek that one.
        tv.findViewById<RecyclerView>(R.id.rvSuggestedChannels).rows().first { it.text(R.id.tvChannelName) == "Movie Max" }.performClick()
        waitFor { tv.player.playbackState == Player.STATE_READY }
        val tap = w * 0.8f to h / 2
        tv.touch(MotionEvent.ACTION_DOWN to tap, MotionEvent.ACTION_UP to tap, MotionEvent.ACTION_DOWN to tap, MotionEvent.ACTION_UP to tap)
        // A double tap on the right seeks 10 s forward; the extra second allows for play going on.
        assertTrue(tv.player.currentPosition in 10_000L..11_000L)
        assertTrue(state.seekForwardVisible)
        val back = w * 0.2f to h / 2
        runFor(400)
        tv.touch(MotionEvent.ACTION_DOWN to back, MotionEvent.ACTION_UP to back, MotionEvent.ACTION_DOWN to back, MotionEvent.ACTION_UP to back)
        // A double tap on the left seeks back 10 s, which lands near 0.
        assertTrue(tv.player.currentPosition < 1_000L)
        assertTrue(state.seekBackVisible)
    }

    @Test
    fun adOpensBeforePipAndAgainOnEveryThirdSwitch() {
        val tv = openChannel("World News", keepAd = true)
        val ad = shadowOf(tv).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, ad.action)
        assertEquals("https://ads.example/global", ad.dataString)
        // The ad is opened first and the player then goes into PiP.
        assertTrue(tv.isInPictureInPictureMode)

        val rv = tv.findViewById<RecyclerView>(R.id.rvSuggestedChannels)
        for (switch in 1..3) {
            waitFor { rv.rows().size > 1 }
            // Row 0 is always the channel playing now, so row 1 is always a switch.
            rv.rows()[1].performClick()
            val opened = shadowOf(tv).nextStartedActivity
            // Switches 1 and 2 open nothing; the 3rd opens the ad again.
            if (switch < 3) assertNull(opened) else assertEquals("https://ads.example/global", opened.dataString)
        }
    }
}
