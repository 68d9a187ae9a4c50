/*
 * Turns any throwable into one short user-facing sentence and returns the first match. It checks
 * exception types first, then case-insensitive fragments of the message text.
 */
package com.cysarel.app.util

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ErrorHandler {

    /**
     * Null input yields a generic unknown-error text rather than throwing.
     */
    fun getFriendlyMessage(e: Throwable?): String {
        if (e == null) return "Unknown error occurred"
        return when {
            // The host, connect and timeout checks must stay above the IOException branch, because
            // all three are IOException subclasses and would otherwise get the generic network
            // text.
            e is UnknownHostException -> 
                "No internet connection. Please check your network and try again."
            e is ConnectException -> 
                "No internet connection. Please check your network and try again."
            e is SocketTimeoutException -> 
                "Connection timeout. Please check your internet speed."
            e is IOException -> 
                "Network error. Please try again later."
            // The message checks only see exceptions that are not IOExceptions, such as wrapped
            // errors whose text still names the network problem. A null message skips every one of
            // these branches.
            e.message?.contains("resolve host", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("hostname", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("address associated", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("failed to connect", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("connection refused", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("broken pipe", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("ssl", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("handshake", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            e.message?.contains("reset by peer", ignoreCase = true) == true -> 
                "Connection error. Please check your internet and try again."
            // This needs both "http" and a 404 or 500 in the message, e.g. "HTTP 500 Internal
            // Server Error". Any other code, such as 503, falls through to the final generic text.
            e.message?.contains("http", ignoreCase = true) == true && 
                (e.message?.contains("404") == true || e.message?.contains("500") == true) -> 
                "Server error. Please try again later."
            else -> 
                "Something went wrong. Please check your internet or try again later."
        }
    }
}
