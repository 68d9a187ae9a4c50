package com.cysarel.app

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cysarel.app.data.model.NotificationItem
import com.cysarel.app.data.repository.NotificationRepository
import com.cysarel.app.ui.NotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Covers the inbox screen and the main badge, both following the notification repository.
 */
class NotificationsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository by lazy { NotificationRepository(app) }

    private fun inbox(): NotificationActivity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()

    private fun NotificationActivity.list(): RecyclerView = findViewById(R.id.rvNotifications)

    /**
     * Only the first stored item has an image, and timestamps rise with the index, so the last one
     * stored is the newest.
     */
    private fun store(vararg ids: String) = ids.forEachIndexed { i, id ->
        repository.addNotification(NotificationItem(id, "Title $id", "Message $id", if (i == 0) "${TestStub.baseUrl}img/banner1.png" else null, timestamp = 1000L + i))
    }

    @Test
    fun inboxListsNewestFirstAndFollowsTheRepository() {
        val activity = inbox()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyState).visibility)

        store("a", "b")
        waitFor { activity.list().rows().size == 2 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyState).visibility)
        val rows = activity.list().rows()
        // Newest first: b has the later timestamp.
        assertEquals(listOf("Title b", "Title a"), rows.map { it.text(R.id.tvTitle) })
        assertEquals("Message b", rows[0].text(R.id.tvMessage))
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.ivNotificationImage).visibility)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.ivNotificationImage).visibility)
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.unreadIndicator).visibility)
    }

    @Test
    fun tapMarksOneReadAndTheButtonMarksAllRead() {
        store("a", "b", "c")
        val activity = inbox()
        waitFor { activity.list().rows().size == 3 }
        activity.list().rows()[1].performClick()
        runFor(100)
        // The repository keeps insertion order, so row 1 on screen (b) is also index 1 of a, b, c.
        assertEquals(listOf(false, true, false), repository.notifications.value.map { it.isRead })
        // A read row hides its dot with INVISIBLE, keeping the row's layout.
        waitFor { activity.list().rows()[1].findViewById<View>(R.id.unreadIndicator).visibility == View.INVISIBLE }

        activity.findViewById<View>(R.id.btnMarkAllRead).performClick()
        assertEquals(listOf(true, true, true), repository.notifications.value.map { it.isRead })
    }

    @Test
    fun longPressSelectsAndDeleteRemovesTheSelection() {
        store("a", "b", "c")
        val activity = inbox()
        waitFor { activity.list().rows().size == 3 }
        // A long press starts selection, and the later tap adds to it instead of opening the item.
        activity.list().rows()[0].performLongClick()
        runFor(100)
        activity.list().rows()[2].performClick()
        runFor(100)
        // The delete action lives in the action bar, so it is looked up from the decor view.
        val delete = activity.window.decorView.findViewById<View>(R.id.action_delete)
        assertNotNull(delete)
        delete.performClick()
        // Rows 0 and 2 on screen are c and a, which leaves b.
        assertEquals(listOf("b"), repository.notifications.value.map { it.id })
        waitFor { activity.list().rows().size == 1 }
    }

    @Test
    fun mainBadgeCountsUnreadAndFollowsTheInbox() {
        val main = launchMain()
        assertEquals(View.GONE, main.binding.notificationBadge.visibility)
        store("a", "b")
        waitFor { main.binding.notificationBadge.visibility == View.VISIBLE }
        // The badge shows the unread count, and marking all read in the inbox hides it.
        assertEquals("2", main.binding.notificationBadge.text.toString())

        main.binding.flNotifications.performClick()
        val opened = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, opened).setup().get()
        activity.findViewById<View>(R.id.btnMarkAllRead).performClick()
        waitFor { main.binding.notificationBadge.visibility == View.GONE }
    }
}
