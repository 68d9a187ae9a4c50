package com.cysarel.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens an ad link outside the app, then hands control back to the caller.
 */
object PopUnderHelper {
    fun open(activity: Activity, url: String, onDone: () -> Unit) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            // No app can open the link: the caller goes on as if it had been shown.
        }
        // Runs whether or not the link opened, so the caller always goes on.
        onDone()
    }
}
