/*
 * Carries one match record, with poster, teams and sources all allowed to be null.
 */
package com.cysarel.app.data.model

data class MatchDto(
    val id: String,
    val title: String,
    val category: String,
    val date: Long,
    val poster: String?,
    val popular: Boolean,
    val teams: MatchTeamsDto?,
    val sources: List<MatchSourceDto>?
)
