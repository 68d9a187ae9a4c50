package com.cysarel.app.data.model

import java.io.Serializable

data class M3uChannel(
    val title: String,
    val logo: String? = null,
    val url: String,
    val group: String? = null,
    val headers: Map<String, String>? = null
) : Serializable {
    /**
     * Header keys and values are joined raw, so a '|', '&' or '=' inside either would split the
     * pair wrongly when parsed back.
     */
    fun toChannel(): Channel {
        // Request headers are appended to the stream URL after a '|' as key=value pairs joined by '&'
        val finalUrl = if (!headers.isNullOrEmpty()) {
            "$url|${headers.entries.joinToString("&") { "${it.key}=${it.value}" }}"
        } else {
            url
        }
        return Channel(
            "",
            finalUrl,
            title,
            Channel.TYPE_DIRECT
        )
    }
}
