/*
 * Gson model holding optional strings for outbound links, contact details, audience figures and
 * update information; every field is nullable and defaults to null.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName

data class AppLinks(
    @SerializedName("ourWebsite")
    val ourWebsite: String? = null,
    
    @SerializedName("joinUs")
    val joinUs: String? = null,
    
    @SerializedName("shareLink")
    val shareLink: String? = null,
    
    @SerializedName("monthlyUsers")
    val monthlyUsers: String? = null,
    
    @SerializedName("facebookPage")
    val facebookPage: String? = null,
    
    @SerializedName("facebookGroup")
    val facebookGroup: String? = null,
    
    @SerializedName("usersCountry")
    val usersCountry: String? = null,
    
    @SerializedName("adsImpressions")
    val adsImpressions: String? = null,
    
    @SerializedName("telegramChannel")
    val telegramChannel: String? = null,
    
    @SerializedName("emailContact")
    val emailContact: String? = null,

    @SerializedName("latestVersion")
    val latestVersion: String? = null,

    @SerializedName("apkDownloadUrl")
    val apkDownloadUrl: String? = null
)
