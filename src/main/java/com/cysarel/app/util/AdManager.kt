/*
 * Counts ad-eligible clicks in private shared preferences. On every third click, starting with the
 * first, it returns a pop-under ad link from the loaded remote config.
 */
package com.cysarel.app.util

import android.content.Context

object AdManager {
    private const val PREF_NAME = "atv_ads_prefs"
    private const val KEY_CLICK_COUNT = "ad_click_count"

    fun getAdLinkIfShouldShow(context: Context): String? {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The counter is saved before the check, so it advances even when no link is available,
        // e.g. clicks 1, 4 and 7 return a link.
        val count = prefs.getInt(KEY_CLICK_COUNT, 0) + 1
        prefs.edit().putInt(KEY_CLICK_COUNT, count).apply()

        // প্রথমবার ট্রাই করলে এড দেখাবে (কাউন্ট ১ হলে ১ % ৩ = ১, তাই এড দেখাবে)
        if (count % 3 == 1) {
            return getGlobalPopUnderAd()
        }
        return null
    }

    fun getGlobalPopUnderAd(): String? {
        val config = AppConfigManager.config.value ?: return null
        val globalAd = config.globalPopUnderAd
        // A non-empty global link wins; otherwise a random entry from the banner pop-under list is
        // used, and null is returned when both are absent.
        if (!globalAd.isNullOrEmpty()) return globalAd
        
        val popUnderAdUrls = config.appBanners?.popUnderAdUrls
        if (!popUnderAdUrls.isNullOrEmpty()) return popUnderAdUrls.random()
        
        return null
    }
}
