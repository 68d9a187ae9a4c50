/*
 * Gson model of the top-level feed: optional update time and notice, plus the event list.
 */
package com.cysarel.app.data.model

import com.google.gson.annotations.SerializedName

data class ApiResponse(
    @SerializedName("Last update time")
    val lastUpdateTime: String? = null,
    
    @SerializedName("notice")
    val notice: String? = null,
    
    @SerializedName("events")
    val events: List<Event>
)
