/*
 * Checks a server for a newer app version and, when one exists, shows a blocking dialog that
 * downloads the new APK and hands it to the system installer. checkForUpdate fetches the reply on
 * an IO coroutine, turns it into JSON with decrypt, parses it with Gson and compares versions with
 * isNewerVersion before switching to the main thread for the dialog. The dialog's update button
 * streams the APK to a file on another IO coroutine, posts progress to the main thread, then calls
 * installApk. Both requests share one OkHttpClient.
 */
package com.cysarel.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.cysarel.app.R
import com.cysarel.app.data.model.AppConfig
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class AppUpdateManager(private val activity: Activity) {

    /**
     * A read may wait up to ten minutes before failing, which is the limit on a stalled APK
     * download; connecting must succeed within thirty seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.MINUTES)
        .build()

    fun checkForUpdate() {
        // Paths are appended straight onto this base, so it must end with a slash.
        val server = System.getProperty("atv.server") ?: "https://api.example/"
        // Each call starts a fresh coroutine that is not bound to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder()
                    .url(server + "app_config?key=YOUR_API_KEY")
                    .build()

                val response = client.newCall(request).execute()
                val encryptedStr = response.body?.string()

                // A non-2xx status or an empty body ends the check with no dialog.
                if (response.isSuccessful && !encryptedStr.isNullOrEmpty()) {
                    val configJson = decrypt(encryptedStr)
                    val gson = Gson()
                    val config = gson.fromJson(configJson, AppConfig::class.java)
                    
                    // A missing config or version yields an empty string, which later counts as no
                    // update; a null URL falls back to the server's apk endpoint.
                    val latestVersionName = config?.appLinks?.latestVersion ?: ""
                    val downloadUrl = config?.appLinks?.apkDownloadUrl
                        ?: (server + "apk?key=YOUR_API_KEY")

                    val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                    val currentVersionName = pInfo.versionName ?: ""
                    // Example: installed 1.2 and latest 1.10 give true, because parts compare as
                    // numbers and 10 is greater than 2.
                    val hasUpdate = if (latestVersionName.isNotEmpty()) {
                        isNewerVersion(currentVersionName, latestVersionName)
                    } else false

                    if (hasUpdate) {
                        withContext(Dispatchers.Main) {
                            showPremiumUpdateDialog(latestVersionName, downloadUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // Network, decoding and parsing failures are only logged; the user sees nothing.
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns the server reply into JSON text. Any exception, such as Base64 that will not decode,
     * returns the input unchanged, which leaves Gson to reject it in checkForUpdate.
     */
    private fun decrypt(encryptedText: String): String {
        return try {
            val cleanedText = encryptedText.trim()
            // A plain JSON reply is used as it is (Android's Base64 would not reject it).
            if (cleanedText.startsWith("{")) return encryptedText
            val data = Base64.decode(cleanedText, Base64.DEFAULT)
            val key = "YOUR_API_KEY"
            val keyBytes = key.toByteArray(Charsets.UTF_8)
            
            // Base64-decoded payload XORed with the repeating key bytes
            val result = ByteArray(data.size)
            for (i in data.indices) {
                // The modulo wraps the key: with a key of n bytes, data byte n reuses key byte 0.
                // toInt widens only the high bits, and toByte keeps the low eight, so the XOR
                // result stays exact.
                val keyByte = keyBytes[i % keyBytes.size].toInt()
                result[i] = (data[i].toInt() xor keyByte).toByte()
            }
            String(result, Charsets.UTF_8)
        } catch (e: Exception) {
            encryptedText
        }
    }

    /**
     * Drops every character except digits and dots, splits on dots and compares the parts as
     * integers from left to right, padding the shorter list with zeros. Empty parts count as 0, so
     * "1.2-beta" becomes "1.2" and equals "1.2.0", while "2.0.1" is newer than "2.0".
     */
    private fun isNewerVersion(current: String, latest: String): Boolean {
        val currentClean = current.replace(Regex("[^0-9.]"), "")
        val latestClean = latest.replace(Regex("[^0-9.]"), "")
        
        val currentParts = currentClean.split(".").map { it.toIntOrNull() ?: 0 }
        val latestParts = latestClean.split(".").map { it.toIntOrNull() ?: 0 }
        
        val count = max(currentParts.size, latestParts.size)
        for (i in 0 until count) {
            val cPart = currentParts.getOrElse(i) { 0 }
            val lPart = latestParts.getOrElse(i) { 0 }
            if (lPart > cPart) return true
            if (lPart < cPart) return false
        }
        // Equal versions, including two empty strings, mean no update.
        return false
    }

    /**
     * Back and outside taps cannot dismiss the dialog, so the user can only exit the app or
     * update.
     */
    private fun showPremiumUpdateDialog(version: String, downloadUrl: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_app_update)
        // Clears the window's default background so only the layout's own drawing shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // The dialog spans 90% of the screen width; on a 1080-pixel-wide display that is 972
        // pixels.
        dialog.window?.setLayout((activity.resources.displayMetrics.widthPixels * 0.9).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val tvUpdateMessage = dialog.findViewById<TextView>(R.id.tvUpdateMessage)
        val llDownloadProgress = dialog.findViewById<LinearLayout>(R.id.llDownloadProgress)
        val tvProgressStatus = dialog.findViewById<TextView>(R.id.tvProgressStatus)
        val pbDownload = dialog.findViewById<ProgressBar>(R.id.pbDownload)
        val btnExit = dialog.findViewById<MaterialButton>(R.id.btnExit)
        val btnUpdate = dialog.findViewById<MaterialButton>(R.id.btnUpdate)

        tvUpdateMessage.text = "A new premium version ($version) is available! You must update to continue using the app."

        btnExit.setOnClickListener {
            dialog.dismiss()
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            activity.finishAffinity()
        }

        // Captured by the click listener and set only after a complete download, so later taps go
        // straight to installation.
        var downloadedApkFile: File? = null

        btnUpdate.setOnClickListener {
            if (downloadedApkFile != null) {
                installApk(downloadedApkFile!!)
                return@setOnClickListener
            }

            // The null case already fell back to the apk endpoint, so only an empty URL from the
            // config reaches this branch.
            if (downloadUrl.isEmpty()) {
                Toast.makeText(activity, "Download link not found.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Disabling the button at once keeps repeated taps from starting a second download.
            btnUpdate.isEnabled = false
            btnUpdate.text = "Downloading..."
            llDownloadProgress.visibility = View.VISIBLE
            pbDownload.isIndeterminate = true
            tvProgressStatus.text = "Starting download..."

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val request = Request.Builder().url(downloadUrl).build()
                    val response = client.newCall(request).execute()
                    if (response.isSuccessful) {
                        val body = response.body!!
                        // The name is fixed, so each download replaces the previous file in
                        // app-specific external storage.
                        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk")
                        if (file.exists()) file.delete()

                        // contentLength is -1 when the server sends no length.
                        val totalBytes = body.contentLength()
                        var bytesCopied = 0L
                        var lastUpdateTimestamp = 0L

                        body.byteStream().use { inputStream ->
                            FileOutputStream(file).use { outputStream ->
                                val buffer = ByteArray(8192)
                                var count = inputStream.read(buffer)
                                while (count != -1) {
                                    outputStream.write(buffer, 0, count)
                                    bytesCopied += count

                                    // Example: 5,242,880 of 20,971,520 bytes gives 25; an unknown
                                    // length gives -1, which switches the display to a megabyte
                                    // count.
                                    val percentCompleted = if (totalBytes > 0) (bytesCopied * 100 / totalBytes).toInt() else -1
                                    val now = System.currentTimeMillis()

                                    // Refresh the UI at most every 100 ms, and always on the final chunk
                                    if (now - lastUpdateTimestamp > 100 || bytesCopied == totalBytes) {
                                        lastUpdateTimestamp = now
                                        // The copy loop suspends until the main thread has applied
                                        // the update.
                                        withContext(Dispatchers.Main) {
                                            if (percentCompleted >= 0) {
                                                pbDownload.isIndeterminate = false
                                                pbDownload.progress = percentCompleted
                                                tvProgressStatus.text = "Downloading: $percentCompleted%"
                                            } else {
                                                pbDownload.isIndeterminate = true
                                                val mbCopied = bytesCopied.toDouble() / (1024.0 * 1024.0)
                                                // Example: 3,145,728 bytes shows "Downloading: 3.00
                                                // MB"; the separator follows the default locale.
                                                tvProgressStatus.text = "Downloading: %.2f MB".format(mbCopied)
                                            }
                                        }
                                    }
                                    count = inputStream.read(buffer)
                                }
                            }
                        }

                        withContext(Dispatchers.Main) {
                            // Set on the main thread, the same thread the click listener reads it
                            // on.
                            downloadedApkFile = file
                            btnUpdate.isEnabled = true
                            btnUpdate.text = "Install Now"
                            tvProgressStatus.text = "Download Complete!"
                            // Installation starts at once; "Install Now" lets the user start it
                            // again from the saved file.
                            installApk(file)
                        }
                    } else {
                        // Closing the failed response releases its connection.
                        response.close()
                        withContext(Dispatchers.Main) {
                            Toast.makeText(activity, "Download failed.", Toast.LENGTH_SHORT).show()
                            btnUpdate.isEnabled = true
                            btnUpdate.text = "Retry Update"
                            llDownloadProgress.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Restores the button and hides the progress row so the user can retry.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(activity, "Download error.", Toast.LENGTH_SHORT).show()
                        btnUpdate.isEnabled = true
                        btnUpdate.text = "Retry Update"
                        llDownloadProgress.visibility = View.GONE
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Shares the file under the package name plus ".fileprovider" and asks the system to open it
     * as an APK, granting the installer read access to the content URI. getUriForFile throws when
     * the provider's configured paths do not cover the file's directory, and startActivity throws
     * when nothing handles the intent; both end in a long toast.
     */
    private fun installApk(file: File) {
        try {
            val uri: Uri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // NEW_TASK lets the installer open in its own task.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Error installing APK: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
