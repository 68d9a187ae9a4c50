package com.cysarel.app.util

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.cysarel.app.data.model.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.text.Charsets

object AppConfigManager {
    private val CONFIG_URL = (System.getProperty("atv.server") ?: "https://config.example/") + "app_config?key=YOUR_SECRET_KEY"
    private const val SECRET_KEY = "YOUR_SECRET_KEY"

    private val client = OkHttpClient()
    private val gson = Gson()

    /**
     * Starts with a default AppConfig so collectors always see a value before, or without, a
     * successful fetch.
     */
    private val _config = MutableStateFlow(AppConfig())
    val config: StateFlow<AppConfig> = _config

    fun init() {
        // Runs on the IO dispatcher because execute() is a blocking network call; failures and
        // error statuses keep the current config.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder().url(CONFIG_URL).build()
                val response = client.newCall(request).execute()
                val encryptedBody = response.body?.string() ?: return@launch
                if (encryptedBody.isEmpty() || !response.isSuccessful) return@launch

                // Decryption
                val decryptedJson = decrypt(encryptedBody)
                
                val parsedConfig = gson.fromJson(decryptedJson, AppConfig::class.java)
                // Gson can return null for an empty or literal null document, so the default
                // config is emitted instead.
                _config.emit(parsedConfig ?: AppConfig())
                Log.d("AppConfig", "Loaded successfully from Cloudflare")
            } catch (e: Exception) {
                Log.e("AppConfig", "Failed to load config, using default", e)
            }
        }
    }

    /**
     * Each byte is XORed with the key bytes repeated cyclically, e.g. byte 10 with key byte 10 %
     * key length. Applying the same XOR again restores the input.
     */
    private fun decrypt(encryptedText: String): String {
        return try {
            // XOR Stream Cipher: Reversible obfuscation
            val trimmed = encryptedText.trim()
            // Android's Base64 skips characters outside its alphabet instead of failing, so a plain
            // JSON reply has to be recognised before decoding.
            if (trimmed.startsWith("{")) return encryptedText
            val dataBytes = Base64.decode(trimmed, Base64.DEFAULT)
            val keyBytes = SECRET_KEY.toByteArray(Charsets.UTF_8)
            val resultBytes = ByteArray(dataBytes.size)
            for (i in dataBytes.indices) {
                resultBytes[i] = (dataBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
            }
            String(resultBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            // Any decode failure falls back to the untrimmed input, so plain JSON responses still
            // parse.
            encryptedText // Return as is if it's not base64/encrypted
        }
    }
}
