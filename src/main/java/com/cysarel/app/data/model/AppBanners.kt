/*
 * Gson model listing banner image strings and pop-under ad URLs, each defaulting to empty.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName

data class AppBanners(
    @SerializedName("images")
    val images: List<String> = emptyList(),
    
    @SerializedName("popUnderAdUrls")
    val popUnderAdUrls: List<String> = emptyList()
)
