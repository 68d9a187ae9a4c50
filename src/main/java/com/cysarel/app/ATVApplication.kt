/*
 * Sets up process-wide services in onCreate, which runs once per app process: Firebase first, then
 * the analytics handle, then push notifications.
 */
package com.cysarel.app

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.cysarel.app.util.OneSignalManager

class ATVApplication : Application() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        // Firebase must be initialized before FirebaseAnalytics.getInstance requests its instance
        // on the next line.
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        OneSignalManager.initialize(this)  // Initialize OneSignal push notifications
    }
}
