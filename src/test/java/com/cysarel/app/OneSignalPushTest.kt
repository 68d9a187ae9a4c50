package com.cysarel.app

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.WorkManager
import com.cysarel.app.data.model.NotificationItem
import com.cysarel.app.data.repository.NotificationRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The OneSignal SDK keeps the first Application it is given for the life of the process (a
 * Robolectric sandbox): this test has a sandbox of its own, so that Application is the test's.
 */
@Config(instrumentedPackages = ["com.onesignal.notifications.receivers"])
class OneSignalPushTest : AppTest() {
    /**
     * A getter rather than a stored value, so every use reads the Application of the sandbox
     * running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository by lazy { NotificationRepository(app) }

    @Test
    fun pushesReachTheListenersThroughTheOneSignalSdk() {
        // What the library manifests would start on a device: WorkManager, and the permission to post.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launchMain()

        val push = Bundle().apply {
            // The "i" field of "custom" becomes the item's id, which is why both entries below
            // have the id "push-1".
            putString("from", "123456789012")
            putString("custom", """{"i":"push-1"}""")
            putString("title", "Goal!")
            putString("alert", "Arsenal scores")
        }
        // The RECEIVE action with the app's package as category is the broadcast the SDK's
        // receiver listens for.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.packageName).putExtras(push))
        waitFor { repository.notifications.value.isNotEmpty() }
        val shown = repository.notifications.value.single()
        // The timestamp is set when the push arrives, so it is taken from the item itself; only
        // the other fields are pinned.
        assertEquals(NotificationItem("push-1", "Goal!", "Arsenal scores", null, shown.timestamp, false), shown)

        // The user taps the notification the SDK posted.
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun posted() = manager.allNotifications.firstOrNull { it.extras.getCharSequence("android.title")?.toString() == "Goal!" }
        waitFor { posted() != null }
        val posted = posted()!!
        val open = shadowOf(posted.contentIntent).savedIntent
        // The tapped intent is built by its own class name, so the test keeps working whichever
        // activity the SDK opens.
        Robolectric.buildActivity(Class.forName(open.component!!.className).asSubclass(Activity::class.java), open).setup()
        waitFor { repository.notifications.value.size == 2 }
        // Opening adds a second entry with the same id instead of marking the first one: one read,
        // one unread.
        assertEquals(listOf(true, false), repository.notifications.value.map { it.isRead })
        assertEquals(listOf("push-1", "push-1"), repository.notifications.value.map { it.id })
    }
}
