/*
 * Persists the notification list as one JSON string in private shared preferences and mirrors it
 * into a StateFlow. Each mutating method rereads storage, changes the list, then hands it to
 * saveNotifications. That method writes the JSON and publishes the same list, keeping storage and
 * flow in step. Constructing an instance reloads storage into the flow.
 */
package com.cysarel.app.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cysarel.app.data.model.NotificationItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NotificationRepository(private val context: Context) {
    
    private val prefs: SharedPreferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
    private val gson = Gson()
    
    // StateFlow to trigger UI updates when notifications change; shared by every instance, so a
    // change made through one (the inbox, a push listener) reaches the others' collectors.
    private val _notifications = sharedNotifications.also { it.value = loadNotifications() }
    val notifications: StateFlow<List<NotificationItem>> = _notifications.asStateFlow()

    private companion object {
        // Because the flow lives in the companion object, it outlives any single repository, and
        // each new instance overwrites its value.
        val sharedNotifications = MutableStateFlow<List<NotificationItem>>(emptyList())
    }
    
    private fun loadNotifications(): List<NotificationItem> {
        // A missing key yields an empty list. The TypeToken keeps the element type, so Gson builds
        // NotificationItem objects.
        val json = prefs.getString("notification_list", null) ?: return emptyList()
        val type = object : TypeToken<List<NotificationItem>>() {}.type
        return gson.fromJson(json, type)
    }
    
    private fun saveNotifications(list: List<NotificationItem>) {
        val json = gson.toJson(list)
        // apply() persists asynchronously, while the flow updates immediately on the next line.
        prefs.edit().putString("notification_list", json).apply()
        _notifications.value = list
    }
    
    fun addNotification(notification: NotificationItem) {
        val notifications = loadNotifications().toMutableList()
        notifications.add(0, notification)  // Add to beginning (newest first)
        saveNotifications(notifications)
    }
    
    fun markAsRead(id: String) {
        // Only the item with a matching id changes. An unknown id still rewrites and republishes
        // the list unchanged.
        val notifications = loadNotifications().map { notification ->
            if (notification.id == id) {
                notification.copy(isRead = true)
            } else {
                notification
            }
        }
        saveNotifications(notifications)
    }
    
    fun markAllAsRead() {
        val notifications = loadNotifications().map { it.copy(isRead = true) }
        saveNotifications(notifications)
    }
    
    fun deleteNotification(id: String) {
        val notifications = loadNotifications().filter { it.id != id }
        saveNotifications(notifications)
    }
    
    fun deleteNotifications(ids: Set<String>) {
        val notifications = loadNotifications().filter { it.id !in ids }
        saveNotifications(notifications)
    }
    
    fun getUnreadCount(): Int {
        // Reads the in-memory flow, not storage.
        return _notifications.value.count { !it.isRead }
    }
}
