/*
 * Holds one Retrofit setup and the ApiService built from it. All API calls share a single OkHttp
 * client that applies basic logging and DecryptionInterceptor. resolveGatewayUrl fetches an
 * encoded base URL from the gateway and decodes it with Base64 followed by XOR. If the decoded
 * text starts with http, updateBaseUrl rebuilds Retrofit and replaces apiService, so callers
 * should read apiService again after resolution.
 */
package com.cysarel.app.data.network

import android.util.Base64
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private const val SECRET_KEY = "YOUR_API_KEY"
    // The system property atv.server (e.g. http://127.0.0.1:8089/) points every server at one host.
    private val DEFAULT_BASE_URL = System.getProperty("atv.server") ?: "https://api.example/"
    /**
     * Built once when the object initialises: the server override or the default gateway, with the
     * key appended as a query parameter.
     */
    private val GATEWAY_URL = (System.getProperty("atv.server") ?: "https://gateway.example/") + "api_link?key=$SECRET_KEY"

    var resolvedBaseUrl: String = DEFAULT_BASE_URL
        private set

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Shared by every Retrofit instance built here, so rebuilding keeps the same interceptors and
     * timeouts.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor(DecryptionInterceptor())
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private var retrofit = Retrofit.Builder()
        .baseUrl(DEFAULT_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun updateBaseUrl(newUrl: String) {
        val fixedUrl = if (newUrl.endsWith("/")) newUrl else "$newUrl/"
        resolvedBaseUrl = fixedUrl
        retrofit = Retrofit.Builder()
            .baseUrl(fixedUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Later reads of apiService get the new base URL, while references taken earlier keep
        // using the old one.
        apiService = retrofit.create(ApiService::class.java)
    }

    /**
     * Resolves the base URL dynamically by calling the Gateway Worker.
     * If successful, updates the Retrofit instance.
     */
    suspend fun resolveGatewayUrl() {
        // Runs on IO because execute() blocks the calling thread.
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(GATEWAY_URL)
                    .build()

                // A separate client without the DecryptionInterceptor;
                // the gateway response is decrypted below.
                val tempClient = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build()

                val response = tempClient.newCall(request).execute()
                // The body is read before the status check, and it is used only when the call
                // succeeded and the body is non-empty.
                val encryptedUrl = response.body?.string()

                if (response.isSuccessful && !encryptedUrl.isNullOrEmpty()) {
                    // decrypt returns its input unchanged when decoding fails, so the http prefix
                    // check below is what rejects bad data.
                    val decryptedUrl = decrypt(encryptedUrl)
                    if (decryptedUrl.startsWith("http")) {
                        // Apply the new base URL on the main thread
                        withContext(Dispatchers.Main) {
                            updateBaseUrl(decryptedUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are only printed, and the base URL stays as it was.
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes Base64, then XORs byte i with key byte i mod the key length, so the key repeats.
     * With a 4-byte key, byte 5 uses key byte 1.
     */
    private fun decrypt(encryptedText: String): String {
        return try {
            val decodedBytes = Base64.decode(encryptedText.trim(), Base64.DEFAULT)
            val keyBytes = SECRET_KEY.toByteArray(Charsets.UTF_8)
            val result = ByteArray(decodedBytes.size)
            for (i in decodedBytes.indices) {
                result[i] = (decodedBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
            }
            String(result, Charsets.UTF_8)
        } catch (e: Exception) {
            encryptedText
        }
    }

    /**
     * Kotlin runs object initialisers in textual order, so retrofit is already built with the
     * default base when this line runs.
     */
    var apiService: ApiService = retrofit.create(ApiService::class.java)
        private set
}
