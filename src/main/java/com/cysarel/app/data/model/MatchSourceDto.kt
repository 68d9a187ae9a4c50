/*
 * Pairs a source string with an id; MatchDto lists these in sources.
 */
package com.cysarel.app.data.model

data class MatchSourceDto(
    val source: String,
    val id: String
)
