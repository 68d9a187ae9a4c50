/*
 * Gson model of remote app configuration, grouping link and banner settings with one global
 * pop-under ad value.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("app_links")
    val appLinks: AppLinks? = AppLinks(),
    
    @SerializedName("app_banners")
    val appBanners: AppBanners? = AppBanners(),
    
    @SerializedName("globalPopUnderAd")
    val globalPopUnderAd: String? = ""
)
