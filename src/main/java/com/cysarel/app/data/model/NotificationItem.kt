/*
 * Holds one notification; timestamp defaults to epoch milliseconds at construction, and isRead
 * defaults to false.
 */
package com.cysarel.app.data.model

data class NotificationItem(
    val id: String,
    val title: String,
    val message: String,
    val imageUrl: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
)
