package com.cysarel.app.data.network

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Rewrites successful non-JSON bodies by Base64-decoding them and XORing with the key.
 * Unsuccessful responses are passed on with their bodies unread.
 */
class DecryptionInterceptor : Interceptor {

    private val key = "YOUR_API_KEY"

    override fun intercept(chain: Interceptor.Chain): Response {
        // Proceed to get the original response from the network
        val originalResponse = chain.proceed(chain.request())
        
        // Only attempt to decrypt if the response is successful
        if (originalResponse.isSuccessful) {
            val responseBody = originalResponse.body
            // string() consumes the body, so each successful path below must rebuild the response
            // with a fresh body. A missing body counts as empty.
            val rawString = responseBody?.string() ?: ""
            
            if (rawString.isNotBlank()) {
                // Decrypt only when the body doesn't already look like JSON
                if (!rawString.trim().startsWith("{") && 
                    !rawString.trim().startsWith("[")) {
                    
                    try {
                        // Any body that, once trimmed, starts with neither { nor [ is assumed to
                        // be Base64 text.
                        val decryptedString = decrypt(rawString)
                        
                        // Construct a new response body with the decrypted JSON string
                        val newBody = decryptedString.toResponseBody("application/json; charset=utf-8".toMediaType())
                        
                        return originalResponse.newBuilder()
                            .body(newBody)
                            .build()
                    } catch (e: Exception) {
                        // Fallback to original raw string if decryption fails
                        e.printStackTrace()
                    }
                }

                // If it was JSON or decryption failed, recreate the original response
                val newBody = rawString.toResponseBody(responseBody?.contentType())
                return originalResponse.newBuilder()
                    .body(newBody)
                    .build()
            }
            // Blank bodies are rebuilt too, because the original body has already been read.
            return originalResponse.newBuilder().body(rawString.toResponseBody(responseBody?.contentType())).build()
        }
        
        return originalResponse
    }

    private fun decrypt(encryptedText: String): String {
        // 1. Decode from Base64
        val decodedBytes = Base64.decode(encryptedText.trim(), Base64.DEFAULT)
        
        // 2. XOR with the key
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val result = ByteArray(decodedBytes.size)
        
        // The key repeats cyclically. With a 4-byte key, decoded byte 5 (index 4) is XORed with
        // key byte 1.
        for (i in decodedBytes.indices) {
            result[i] = (decodedBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
        }
        
        // 3. Return resulting string
        return String(result, Charsets.UTF_8)
    }
}
