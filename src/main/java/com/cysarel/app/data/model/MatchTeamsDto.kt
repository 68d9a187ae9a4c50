/*
 * Groups home and away TeamDto values, either of which may be null.
 */
package com.cysarel.app.data.model

data class MatchTeamsDto(
    val home: TeamDto?,
    val away: TeamDto?
)
