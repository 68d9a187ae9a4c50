/*
 * Starts the push notification SDK once per process and copies each received notification into the
 * local notification store. Initialization sets verbose logging, initializes with the app ID, then
 * registers two listeners that share one repository. Notifications displayed in the foreground are
 * saved unread, and tapped ones are saved read. A tapped notification may therefore be added
 * twice, depending on how the repository handles a repeated id.
 */
package com.cysarel.app.util

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationLifecycleListener
import com.onesignal.notifications.INotificationWillDisplayEvent
import com.cysarel.app.data.model.NotificationItem
import com.cysarel.app.data.repository.NotificationRepository
import java.util.UUID

private const val APP_ID = "YOUR_ONESIGNAL_APP_ID"

private const val API_KEY = "YOUR_ONESIGNAL_API_KEY"

/**
 * OneSignal SDK manager — initializes OneSignal and stores incoming notifications.
 */
object OneSignalManager {

    /**
     * The flag is kept in memory only, so each new process initializes again.
     */
    private var isInitialized = false

    /**
     * Initialize OneSignal SDK once.
     */
    fun initialize(context: Context) {
        if (isInitialized) return

        // Enable verbose logging
        OneSignal.Debug.logLevel = LogLevel.VERBOSE

        // Initialize with the provided context
        OneSignal.initWithContext(context, APP_ID)

        // The flag is set before the listeners are added, so later calls return early and never
        // register the listeners a second time.
        isInitialized = true

        // Setup OneSignal notification listener
        setupNotificationListener(context)
    }

    private fun setupNotificationListener(context: Context) {
        // The repository is built from the context passed to initialize, and both listeners keep
        // it for as long as they stay registered.
        val repo = NotificationRepository(context)
        OneSignal.Notifications.addForegroundLifecycleListener(object : INotificationLifecycleListener {
            override fun onWillDisplay(event: INotificationWillDisplayEvent) {
                val notification = event.notification
                repo.addNotification(
                    NotificationItem(
                        id = notification.notificationId ?: UUID.randomUUID().toString(),
                        title = notification.title ?: "New Message",
                        message = notification.body ?: "",
                        imageUrl = notification.bigPicture ?: notification.largeIcon,
                        timestamp = System.currentTimeMillis(),
                        isRead = false
                    )
                )
            }
        })

        // The same mapping as the foreground listener, except that the item is stored already
        // marked as read because the user opened it.
        OneSignal.Notifications.addClickListener(object : INotificationClickListener {
            override fun onClick(event: INotificationClickEvent) {
                val notification = event.notification
                repo.addNotification(
                    NotificationItem(
                        id = notification.notificationId ?: UUID.randomUUID().toString(),
                        title = notification.title ?: "New Message",
                        message = notification.body ?: "",
                        imageUrl = notification.bigPicture ?: notification.largeIcon,
                        timestamp = System.currentTimeMillis(),
                        isRead = true
                    )
                )
            }
        })
    }
}
