/*
 * Describes one stream read from JSON by Gson. link packs a URL with optional headers after "|",
 * and api packs a key pair split by ":". Each computed property re-parses these raw strings on
 * every access.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Channel(
    @SerializedName("api") val api: String,
    @SerializedName("link") val link: String,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String
) : Serializable {

    val isDrmProtected: Boolean
        get() = api.isNotEmpty() && api.contains(":")

    // "api" holds the DRM key pair as "first:second"
    val drmKeys: Pair<String, String>?
        get() {
            if (!isDrmProtected) return null
            val parts = api.split(":")
            // Only the first two parts are used, so "a:b:c" gives ("a", "b").
            return if (parts.size >= 2) Pair(parts[0], parts[1]) else null
        }

    /**
     * This is the text before the first "|", trimmed; a link with no "|" is returned whole,
     * trimmed.
     */
    val cleanUrl: String
        get() = link.split("|").first().trim()

    // Headers follow the URL as "url|Name=value&Name=value"
    val headers: Map<String, String>
        get() {
            val map = mutableMapOf<String, String>()
            if (link.contains("|")) {
                val headersPart = link.substringAfter("|")
                headersPart.split("&").forEach { header ->
                    val kv = header.split("=", limit = 2)
                    if (kv.size == 2) map[kv[0].trim()] = kv[1].trim()
                }
            }
            return map
        }

    val userAgent: String?
        get() = headers.entries.firstOrNull { it.key.equals("User-Agent", true) }?.value

    companion object {
        const val TYPE_DIRECT = "0"
        const val TYPE_DRM = "1"
        const val TYPE_WEB = "2"
    }
}
