/*
 * Downloads an M3U playlist and turns it into channels in a single pass over its lines, keeping
 * the current entry's state in local variables. An #EXTINF line clears the headers and sets the
 * name, logo and group. #EXTVLCOPT and #EXTHTTP lines add User-Agent, Referer, Origin or Cookie
 * headers. A line starting with http closes the entry as an M3uChannel, and header options that
 * follow a URL are also merged into the channel just added.
 */
package com.cysarel.app.data.network

import com.cysarel.app.data.model.M3uChannel
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class M3uParser {

    /**
     * Runs on the IO dispatcher because URL.readText blocks. Any failure is printed and rethrown,
     * so a caller gets either the whole list or an exception, never a partial list.
     */
    suspend fun parse(url: String): List<M3uChannel> = withContext(Dispatchers.IO) {
        val channels = mutableListOf<M3uChannel>()
        try {
            val urlObj = URL(url)
            val lines = urlObj.readText().lines()
            
            // None of these is reset after a URL, so a second URL with no new #EXTINF reuses the
            // previous name, logo, group and headers.
            var currentName = ""
            var currentLogo: String? = null
            var currentCategory: String? = null
            val currentHeaders = mutableMapOf<String, String>()
            // True between an #EXTINF and its URL: options read then belong to the coming channel.
            var awaitingUrl = false

            for (line in lines) {
                val trimmedLine = line.trim()
                if (trimmedLine.isEmpty()) continue

                // Lines matching no branch, such as #EXTM3U or other tags, are skipped.
                if (trimmedLine.startsWith("#EXTINF:")) {
                    // Reset headers for each EXTINF
                    currentHeaders.clear()
                    // If the info text has no comma, substringAfterLast returns all of it, so the
                    // name becomes the whole attribute text.
                    awaitingUrl = true
                    
                    // Extract metadata and name
                    // Example: #EXTINF:-1 tvg-id="ABC" tvg-logo="URL" group-title="Sports",Channel Name
                    val infoContent = trimmedLine.substringAfter("#EXTINF:")
                    
                    // The last part after comma is the name
                    currentName = infoContent.substringAfterLast(",").trim()
                    
                    // Extract logo
                    val logoMatch = """tvg-logo="([^"]+)"""".toRegex().find(infoContent)
                    // Only the first match is used, and the pattern needs a non-empty quoted
                    // value, so tvg-logo="" leaves the logo null.
                    currentLogo = logoMatch?.groupValues?.get(1)
                    
                    // Extract category
                    val groupMatch = """group-title="([^"]+)"""".toRegex().find(infoContent)
                    currentCategory = groupMatch?.groupValues?.get(1)
                    
                } else if (trimmedLine.startsWith("#EXTVLCOPT:")) {
                    val optContent = trimmedLine.substringAfter("#EXTVLCOPT:")
                    // Only these prefixes become headers, and both referrer spellings map to
                    // Referer. For example, http-user-agent=Foo/1.0 gives User-Agent: Foo/1.0.
                    val headerKey = when {
                        optContent.startsWith("http-user-agent=") -> "User-Agent"
                        optContent.startsWith("http-referrer=") || optContent.startsWith("http-referer=") -> "Referer"
                        optContent.startsWith("http-origin=") -> "Origin"
                        else -> null
                    }
                    if (headerKey != null) {
                        // Splits at the first '=' only, so a value that itself contains '=' is
                        // kept whole.
                        val value = optContent.substringAfter("=").trim()
                        // Stored here even after a URL, so the header also reaches the next
                        // channel unless an #EXTINF clears it first.
                        currentHeaders[headerKey] = value
                        // Options after a URL belong to the channel that URL added
                        if (!awaitingUrl && channels.isNotEmpty()) {
                            val lastChannel = channels.last()
                            // The channel is replaced with a copy that holds a rebuilt map,
                            // because its headers map is not changed in place.
                            val updatedHeaders = lastChannel.headers?.toMutableMap() ?: mutableMapOf()
                            updatedHeaders[headerKey] = value
                            channels[channels.size - 1] = lastChannel.copy(headers = updatedHeaders)
                        }
                    }
                } else if (trimmedLine.startsWith("#EXTHTTP:")) {
                    val httpContent = trimmedLine.substringAfter("#EXTHTTP:")
                    try {
                        // Matched with a regex instead of a JSON parser. For example,
                        // {"cookie":"a=1"} gives Cookie a=1, and a value stops at its first quote.
                        val cookieMatch = """"cookie":"([^"]+)"""".toRegex().find(httpContent)
                        val cookieValue = cookieMatch?.groupValues?.get(1)
                        if (cookieValue != null) {
                            currentHeaders["Cookie"] = cookieValue
                            if (!awaitingUrl && channels.isNotEmpty()) {
                                val lastChannel = channels.last()
                                val updatedHeaders = lastChannel.headers?.toMutableMap() ?: mutableMapOf()
                                updatedHeaders["Cookie"] = cookieValue
                                channels[channels.size - 1] = lastChannel.copy(headers = updatedHeaders)
                            }
                        }
                    } catch (e: Exception) {
                        // Ignore malformed lines
                    }
                } else if (trimmedLine.startsWith("http")) {
                    // It's the URL
                    awaitingUrl = false
                    // Any trimmed line starting with "http" counts as a URL, https included. The
                    // headers are copied with toMap so later changes to currentHeaders leave this
                    // channel alone, and an empty map becomes null.
                    channels.add(M3uChannel(
                        title = currentName,
                        logo = currentLogo,
                        url = trimmedLine,
                        group = currentCategory,
                        headers = if (currentHeaders.isNotEmpty()) currentHeaders.toMap() else null
                    ))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        channels
    }
}
