/*
 * Fetches events from the API service on the IO dispatcher and wraps each outcome in a Result
 * instead of throwing. getEvents is the only network call. The category and live filters each call
 * it again, so every filtered request does a full fetch. getCategories works on a list that is
 * already loaded and orders its distinct category names by a fixed priority table.
 */
package com.cysarel.app.data.repository

import com.cysarel.app.data.model.ApiResponse
import com.cysarel.app.data.model.Event
import com.cysarel.app.data.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class EventsRepository {
    
    private val apiService = RetrofitClient.apiService
    
    suspend fun getEvents(): Result<ApiResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val response: Response<ApiResponse> = apiService.getEvents()
                // A successful response with a null body is treated as a failure, the same as a
                // non-2xx code, and the message carries the HTTP code.
                if (response.isSuccessful && response.body() != null) {
                    Result.success(response.body()!!)
                } else {
                    Result.failure(Exception("Failed to fetch events: ${response.code()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
    
    suspend fun getEventsByCategory(category: String): Result<List<Event>> {
        return withContext(Dispatchers.IO) {
            val result = getEvents()
            if (result.isSuccess) {
                val allEvents = result.getOrThrow().events
                // The match ignores case, so "Cricket" matches "cricket". No matches still gives a
                // success with an empty list.
                val filtered = allEvents.filter { 
                    it.category.equals(category, ignoreCase = true) 
                }
                Result.success(filtered)
            } else {
                // exceptionOrNull is non-null whenever isSuccess is false, so the !! cannot throw
                // here.
                Result.failure(result.exceptionOrNull()!!)
            }
        }
    }
    
    suspend fun getLiveEvents(): Result<List<Event>> {
        return withContext(Dispatchers.IO) {
            val result = getEvents()
            if (result.isSuccess) {
                val allEvents = result.getOrThrow().events
                val liveEvents = allEvents.filter { it.eventInfo.isCurrentlyLive }
                Result.success(liveEvents)
            } else {
                Result.failure(result.exceptionOrNull()!!)
            }
        }
    }
    
    fun getCategories(events: List<Event>): List<String> {
        // Define priority mapping for categories
        val highPriority = mapOf(
            "cricket" to 1,
            "football" to 2
        )
        
        val lowPriority = mapOf(
            "f1" to 1000,
            "boxing" to 1001,
            "wwe" to 1002
        )
        
        // distinct is case-sensitive, so "Cricket" and "cricket" both survive as separate entries.
        return events
            .map { it.category }
            .distinct()
            .sortedWith(Comparator { a, b ->
                val aLower = a.lowercase()
                val bLower = b.lowercase()
                
                // Unlisted categories get 500, which places them between the two tables. For
                // example, boxing, tennis, cricket sort to cricket (1), tennis (500), boxing
                // (1001).
                val aPriority = highPriority[aLower] ?: lowPriority[aLower] ?: 500
                val bPriority = highPriority[bLower] ?: lowPriority[bLower] ?: 500
                
                if (aPriority != bPriority) {
                    aPriority.compareTo(bPriority)
                } else {
                    // compareTo on the raw strings is case-sensitive, so "Zebra" sorts before
                    // "apple".
                    a.compareTo(b) // Alphabetical fallback for same priority
                }
            })
    }
}
