package com.cysarel.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.cysarel.app.ui.MainActivity
import com.cysarel.app.ui.PlayerActivity
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the event player from a tap on the main list, against the stub server's events and
 * channels.
 */
class EventPlayerTest : AppTest() {

    /** Taps an event on the LIVE tab, as a user would, and opens the player it starts. */
    private fun openEvent(teamA: String, keepAd: Boolean = false): ActivityController<PlayerActivity> {
        val main: MainActivity = launchMain()
        waitFor { main.pageRows().size == 5 }
        // Asking once here uses up the first-play ad, so the tap below starts the player rather
        // than opening the ad link.
        if (!keepAd) com.cysarel.app.util.AdManager.getAdLinkIfShouldShow(main) // the 1st play shows the ad
        main.pageRows().first { it.text(R.id.tvTeamA) == teamA }.performClick()
        // Under Robolectric the tap only records the intent, so the player is built from it by
        // hand.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    /**
     * Read fresh on each access, so a test can compare the player instance before and after a
     * channel switch.
     */
    private val PlayerActivity.player: ExoPlayer get() = findViewById<PlayerView>(R.id.playerView).player as ExoPlayer


    private fun PlayerActivity.channelsDialog(): Dialog {
        findViewById<View>(R.id.serverSelectionContainer).performClick()
        // Lets the dialog's show run through the looper before the latest dialog is read.
        runFor(100)
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.channelRows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.rvChannels)
        // Waits until every channel row is laid out, so indexes into the result match the
        // adapter's order.
        waitFor { list.rows().size == list.adapter!!.itemCount }
        return list.rows()
    }

    @Test
    fun playsTheTappedEventsChannelWithTheHeadersOfItsLink() {
        val player = openEvent("India").get()
        assertEquals("Border-Gavaskar Trophy", player.findViewById<TextView>(R.id.tvEventName).text)
        assertEquals("Server 1", player.findViewById<TextView>(R.id.tvServerName).text)
        assertEquals("${TestStub.baseUrl}live/master.m3u8", player.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        waitFor { TestStub.requests("/live/master.m3u8").isNotEmpty() }
        // The stub records each request's headers, and the link's User-Agent and Referer must
        // reach the stream request.
        assertEquals("ATVPlayer/1.0", TestStub.requests("/live/master.m3u8").last()["User-Agent"])
        assertEquals("https://ref.example/", TestStub.requests("/live/master.m3u8").last()["Referer"])
    }

    @Test
    fun aKidKeyChannelPlaysThroughClearKeyAndUnreadableKeysAreRefused() {
        val player = openEvent("India").get()
        player.channelsDialog().channelRows()[1].performClick()
        assertEquals("Server 2 (DRM)", player.findViewById<TextView>(R.id.tvServerName).text)
        assertEquals(C.CLEARKEY_UUID, player.player.currentMediaItem!!.localConfiguration!!.drmConfiguration!!.scheme)
        waitFor { TestStub.requests("/live/drm.m3u8").isNotEmpty() }
        // ClearKey JSON carries kid and key as unpadded base64url of the raw bytes, so the hex is
        // turned into bytes first.
        fun b64(hex: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        assertEquals(
            """{"keys":[{"kty":"oct","k":"${b64("fedcba9876543210fedcba9876543210")}","kid":"${b64("0123456789abcdef0123456789abcdef")}"}],"type":"temporary"}""",
            PlayerActivity.clearKeyJson("0123456789abcdef0123456789abcdef", "fedcba9876543210fedcba9876543210"),
        )

        // The Arsenal event's second channel has keys the player cannot read. It is refused with a
        // toast, and the current channel stays.
        val arsenal = openEvent("Arsenal").get()
        arsenal.channelsDialog().channelRows()[1].performClick()
        assertEquals(arsenal.getString(R.string.drm_not_supported), ShadowToast.getTextOfLatestToast())
        assertEquals("Broken Server", arsenal.findViewById<TextView>(R.id.tvServerName).text)
    }

    @Test
    fun channelsDialogMarksThePlayingOneSwitchesAndRefusesWebChannels() {
        val player = openEvent("India").get()
        val dialog = player.channelsDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tvDialogTitle).text.contains("3 channels"))
        val rows = dialog.channelRows()
        assertEquals(listOf("Server 1", "Server 2 (DRM)", "Web Server"), rows.map { it.text(R.id.tvChannelName) })
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.tvActiveBadge).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.tvActiveBadge).visibility)

        val before = player.player
        rows[2].performClick()
        assertEquals(player.getString(R.string.web_stream_not_supported), ShadowToast.getTextOfLatestToast())
        assertEquals("Server 1", player.findViewById<TextView>(R.id.tvServerName).text)
        // A refused web channel keeps the same player instance rather than rebuilding it.
        assertTrue(before === player.player)

        player.channelsDialog().channelRows()[1].performClick()
        assertEquals("Server 2 (DRM)", player.findViewById<TextView>(R.id.tvServerName).text)
        // Reopening the dialog shows the active badge has moved to the new channel.
        assertEquals(View.VISIBLE, player.channelsDialog().channelRows()[1].findViewById<View>(R.id.tvActiveBadge).visibility)
    }

    @Test
    fun aFailedStreamOffersAnotherChannel() {
        val player = openEvent("Arsenal").get()
        assertEquals("Broken Server", player.findViewById<TextView>(R.id.tvServerName).text)
        // The broken stream fails asynchronously, so the test waits for the error dialog's message
        // instead of asserting at once.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == player.getString(R.string.stream_error) }
        val error = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val button = error.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals(player.getString(R.string.select_another_channel), button.text)
        button.performClick()
        runFor(100)
        val channels = ShadowDialog.getLatestDialog()
        assertEquals(3, channels.channelRows().size)
        channels.channelRows()[2].performClick()
        assertEquals("Backup Server", player.findViewById<TextView>(R.id.tvServerName).text)
        // The backup channel is told apart from Server 1 only by its Cookie header, since both
        // request the same path.
        waitFor { TestStub.requests("/live/master.m3u8").any { it["Cookie"] == "match=102" } }
    }

    @Test
    fun otherEventsAreListedWithTheNowPlayingBarsAndATapPlaysOne() {
        val player = openEvent("Arsenal").get()
        val list = player.findViewById<RecyclerView>(R.id.rvOtherMatches)
        waitFor { list.rows().size == 5 }
        assertEquals("Arsenal", list.rows()[0].text(R.id.tvTeamA))
        assertEquals(View.VISIBLE, list.rows()[0].findViewById<View>(R.id.nowPlayingIndicator).visibility)
        assertEquals(View.GONE, list.rows()[1].findViewById<View>(R.id.nowPlayingIndicator).visibility)

        list.rows().first { it.text(R.id.tvTeamA) == "Alcaraz" }.findViewById<View>(R.id.cardEvent).performClick()
        assertEquals("ATP Finals", player.findViewById<TextView>(R.id.tvEventName).text)
        // The tapped event moves to the top of the other-events list and carries the now-playing
        // bar.
        waitFor { list.rows().firstOrNull()?.text(R.id.tvTeamA) == "Alcaraz" }
        assertEquals(View.VISIBLE, list.rows()[0].findViewById<View>(R.id.nowPlayingIndicator).visibility)
        assertEquals("${TestStub.baseUrl}live/master.m3u8", player.player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun theAdOpensThenPictureInPicture() {
        val player = openEvent("India", keepAd = true).get()
        val ad = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, ad.action)
        assertEquals("https://ads.example/global", ad.dataString)
        // Once the ad link is opened, the player goes into picture-in-picture.
        assertTrue(player.isInPictureInPictureMode)

        // A later play finds the ad already shown and starts no outside activity.
        assertNull(shadowOf(openEvent("India").get()).nextStartedActivity)
    }

    @Test
    fun thePlayerIsReleasedWhenTheScreenGoes() {
        val controller = openEvent("India")
        val exo = controller.get().player
        val others = controller.get().findViewById<RecyclerView>(R.id.rvOtherMatches).adapter!!
        assertFalse(exo.isReleased)
        controller.pause().stop().destroy()
        assertTrue(exo.isReleased)
        // No row updates after destroy means the list's refresh timer stopped with the screen.
        assertEquals(0, others.updatesIn(2_500))
    }
}
