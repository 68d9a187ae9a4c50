/*
 * Holds a team's name and badge, both required non-null strings.
 */
package com.cysarel.app.data.model

data class TeamDto(
    val name: String,
    val badge: String
)
