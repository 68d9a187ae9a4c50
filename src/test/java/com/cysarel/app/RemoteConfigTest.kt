package com.cysarel.app

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysarel.app.ui.MainActivity
import com.cysarel.app.util.AdManager
import com.cysarel.app.util.AppConfigManager
import com.google.android.material.button.MaterialButton
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

class RemoteConfigTest : AppTest() {

    /**
     * A null version must give JSON null, not the string "null". Any extra text goes right after
     * latestVersion, so it has to start with a comma.
     */
    private fun config(latestVersion: String?, extra: String = ""): String = """
        {"app_links": {"latestVersion": ${latestVersion?.let { "\"$it\"" } ?: "null"} $extra},
         "app_banners": {"images": [], "popUnderAdUrls": ["https://ads.example/one", "https://ads.example/two"]}}
    """.trimIndent()

    /**
     * Waits for one more /app_config request than before, then gives the reply 200 ms to be
     * decoded.
     */
    private fun loadConfig(): Int {
        val before = TestStub.paths().count { it == "/app_config" }
        AppConfigManager.init()
        waitFor { TestStub.paths().count { it == "/app_config" } > before }
        runFor(200)
        return before
    }

    @Test
    fun configIsDecodedAndAdLinksComeOnTheFirstOfEveryThreePlays() {
        val main = launchMain()
        loadConfig()
        val config = AppConfigManager.config.value
        assertEquals("12K+", config.appLinks?.monthlyUsers)
        assertEquals("https://t.me/atv_example", config.appLinks?.telegramChannel)
        // The links in the data folder carry ${BASE}, which the stub replaces with its own URL, so
        // they depend on the port it runs on.
        assertEquals(listOf("${TestStub.baseUrl}img/banner1.png", "${TestStub.baseUrl}img/banner2.png"), config.appBanners?.images)
        val ads = (1..7).map { AdManager.getAdLinkIfShouldShow(main) }
        // The ad comes on plays 1, 4 and 7: the first of every three, starting with the very first
        // play.
        assertEquals(listOf("https://ads.example/global", null, null, "https://ads.example/global", null, null, "https://ads.example/global"), ads)

        TestStub.serve(TestStub.dataWith(mapOf("config.json" to config("12.0.0"))))
        loadConfig()
        // Either of the two pop-under links may be picked, so only membership is checked.
        assertTrue(AdManager.getGlobalPopUnderAd() in setOf("https://ads.example/one", "https://ads.example/two"))
    }

    @Test
    fun plainJsonReplyIsParsedAndAFailedFetchKeepsTheConfig() {
        // A file named app_config is sent as it is, so this reply reaches the app as plain JSON,
        // not in the encoded form.
        TestStub.serve(TestStub.dataWith(mapOf("app_config" to config("12.0.0", ""","monthlyUsers": "7K+""""))))
        loadConfig()
        assertEquals("7K+", AppConfigManager.config.value.appLinks?.monthlyUsers)

        // With the server down, the fetch fails and the value decoded earlier must stay in place.
        TestStub.stop()
        AppConfigManager.init()
        runFor(500)
        assertEquals("7K+", AppConfigManager.config.value.appLinks?.monthlyUsers)
    }

    @Test
    fun pullToRefreshAndThePollEveryThreeMinutesFetchTheConfigAgain() {
        val main = launchMain()
        val count = { TestStub.paths().count { it == "/app_config" } }
        val start = count()
        // The pull gesture is skipped by calling the layout's private listener. The field name
        // belongs to the library, so this breaks if the library renames it.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(main.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { count() == start + 1 }

        // Three minutes on the looper clock, which is the poll interval the test name gives.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS)
        waitFor { count() == start + 2 }
    }

    private fun updateDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<TextView>(R.id.tvUpdateMessage) != null }

    private fun launchWithVersion(version: String?, extra: String = ""): MainActivity {
        TestStub.serve(TestStub.dataWith(mapOf("config.json" to config(version, extra))))
        val main = launchMain()
        runFor(500)
        return main
    }

    @Test
    fun onlyANewerVersionShowsTheUpdateDialogWhichCantBeCancelled() {
        launchWithVersion("12.0.0")
        // 9.10.0 is older than 12.0.0 only when the parts are compared as numbers; compared as
        // text it would look newer.
        launchWithVersion("9.10.0")
        launchWithVersion(null)
        assertNull(updateDialog())

        // 12.0.10 is newer because its last part, 10, is greater than 0.
        launchWithVersion("12.0.10")
        val dialog = updateDialog()!!
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tvUpdateMessage).text.contains("(12.0.10)"))
        // A cancelable dialog would let the user skip the update with the back key.
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun updateDownloadsTheApkThenInstallsThroughTheFileProviderOrOffersRetry() {
        val main = launchWithVersion("13.0.0")
        val dialog = updateDialog()!!
        val update = dialog.findViewById<MaterialButton>(R.id.btnUpdate)
        update.performClick()
        waitFor { update.text == "Install Now" }
        val file = File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk")
        // The saved APK must match the served file byte for byte in length.
        assertEquals(File("stubs/data/update.apk").length(), file.length())
        assertEquals("Download Complete!", dialog.findViewById<TextView>(R.id.tvProgressStatus).text)
        assertEquals(100, dialog.findViewById<android.widget.ProgressBar>(R.id.pbDownload).progress)
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.cysarel.app.fileprovider/downloads/update.apk", install.dataString)

        // A missing file gets a 404 from the stub, which has to end in the retry state and a
        // toast.
        val broken = launchWithVersion("13.0.0", ""","apkDownloadUrl": "${TestStub.baseUrl}missing.apk"""")
        val retry = updateDialog()!!.findViewById<MaterialButton>(R.id.btnUpdate)
        retry.performClick()
        waitFor { retry.text == "Retry Update" }
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast())

        updateDialog()!!.findViewById<MaterialButton>(R.id.btnExit).performClick()
        assertTrue(broken.isFinishing)
    }
}
