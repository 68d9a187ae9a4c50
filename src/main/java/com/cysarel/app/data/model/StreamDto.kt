/*
 * Describes one stream: its number, language, HD flag, embed URL and source.
 */
package com.cysarel.app.data.model

data class StreamDto(
    val id: String,
    val streamNo: Int,
    val language: String,
    val hd: Boolean,
    val embedUrl: String,
    val source: String
)
