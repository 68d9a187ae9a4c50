/*
 * Holds one event as read from JSON by Gson, with its team and timing details and its playable
 * channels; it is Serializable, as are EventInfo and Channel.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Event(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("image") val image: String,
    @SerializedName("cat") val category: String,
    @SerializedName("eventInfo") val eventInfo: EventInfo,
    @SerializedName("adsLimit") val adsLimit: String? = "0",
    @SerializedName("publish") val publish: String? = "1",
    @SerializedName("channels_data") val channelsData: List<Channel>
) : Serializable
