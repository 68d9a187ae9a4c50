/*
 * Holds an event's teams and times as read from JSON, and turns the "yyyy/MM/dd HH:mm:ss Z" time
 * strings into display text and epoch milliseconds. The epoch values are parsed once and cached in
 * transient fields, and status compares them with the current clock on every read.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class EventInfo(
    @SerializedName("teamA") val teamA: String,
    @SerializedName("teamB") val teamB: String,
    @SerializedName("teamAFlag") val teamAFlag: String,
    @SerializedName("teamBFlag") val teamBFlag: String,
    @SerializedName("eventName") val eventName: String,
    @SerializedName("eventType") val eventType: String? = "Live",
    @SerializedName("isHot") val isHot: String? = "0",
    @SerializedName("startTime") val startTime: String,
    @SerializedName("endTime") val endTime: String? = null
) : Serializable {

    val formattedStartTime: String
        get() {
            // This is parsed again on each read; any parse failure shows the raw startTime
            // instead.
            return try {
                val inputFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z", Locale.getDefault())
                val outputFormat = SimpleDateFormat("MMM dd, HH:mm", Locale.getDefault())
                val date = inputFormat.parse(startTime)
                outputFormat.format(date!!)
            } catch (e: Exception) {
                startTime
            }
        }

    @Transient
    private var _startTimeEpoch: Long? = null

    // Parsed lazily; 0 when the start time can't be parsed
    val startTimeEpoch: Long
        get() {
            if (_startTimeEpoch == null) {
                _startTimeEpoch = try {
                    SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z", Locale.getDefault())
                        .parse(startTime)?.time ?: 0L
                } catch (e: Exception) { 0L }
            }
            return _startTimeEpoch!!
        }

    @Transient
    private var _endTimeEpoch: Long? = null

    // Parsed lazily; 0 when there is no end time or it can't be parsed
    val endTimeEpoch: Long
        get() {
            if (_endTimeEpoch == null) {
                _endTimeEpoch = try {
                    // A null or blank end becomes 0, which status reads as having no end.
                    if (endTime.isNullOrBlank()) 0L
                    else SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z", Locale.getDefault())
                        .parse(endTime)?.time ?: 0L
                } catch (e: Exception) { 0L }
            }
            return _endTimeEpoch!!
        }

    val status: Int get() {
        val start = startTimeEpoch
        val end = endTimeEpoch
        // An unparseable start keeps the event scheduled forever.
        if (start == 0L) return STATUS_SCHEDULED
        val now = System.currentTimeMillis()
        return when {
            now < start -> STATUS_SCHEDULED
            // With end 0 the event stays live once started: start 1000, end 0 and now 5000 give
            // LIVE, while end 3000 would give ENDED.
            end != 0L && now > end -> STATUS_ENDED
            else -> STATUS_LIVE
        }
    }

    val isCurrentlyLive: Boolean get() = status == STATUS_LIVE

    companion object {
        const val STATUS_SCHEDULED = 0
        const val STATUS_LIVE = 1
        const val STATUS_ENDED = 2
    }
}
