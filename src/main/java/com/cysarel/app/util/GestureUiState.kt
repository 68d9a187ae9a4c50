/*
 * Holds Compose-observable state for gesture overlays: brightness and volume indicators with a
 * progress value and icon each, plus seek-back and seek-forward flags. Writes recompose any
 * reader.
 */
package com.cysarel.app.util

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class GestureUiState {
    var brightnessVisible by mutableStateOf(false)
    var brightnessProgress by mutableFloatStateOf(0f)
    var brightnessIcon by mutableIntStateOf(0)
    var volumeVisible by mutableStateOf(false)
    var volumeProgress by mutableFloatStateOf(0f)
    var volumeIcon by mutableIntStateOf(0)
    var seekBackVisible by mutableStateOf(false)
    var seekForwardVisible by mutableStateOf(false)
}
