/*
 * Draws two gesture-feedback overlays: a side panel with an icon above a vertical level bar, and a
 * circular flash that signals a skip forward or back. Both composables are stateless. The caller
 * owns visibility, progress, icon and direction and passes them in on each recomposition, while
 * AnimatedVisibility runs the enter and exit transitions. The panel shrinks its padding, icon,
 * spacing and bar height when the available height is under 300 dp. A private Color extension
 * supplies the translucent fills both overlays use.
 */
package com.cysarel.app.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cysarel.app.R

@Composable
fun PlayerGestureHUD(
    visible: Boolean,
    progress: Float, // 0.0 to 1.0
    iconRes: Int,
    isLeft: Boolean
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Under 300 dp of height (e.g. a 250 dp area) padding becomes 8 dp and the bar 80 dp,
        // otherwise 12 dp and 120 dp. The same 300 dp test is repeated for the icon and spacer, so
        // all four must change together.
        val padding = if (maxHeight < 300.dp) 8.dp else 12.dp
        val progressBarHeight = if (maxHeight < 300.dp) 80.dp else 120.dp

        // isLeft makes the panel expand from and shrink toward Start, otherwise End, matching the
        // side contentAlignment places it on below.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + expandHorizontally(expandFrom = if (isLeft) Alignment.Start else Alignment.End),
            exit = fadeOut() + shrinkHorizontally(shrinkTowards = if (isLeft) Alignment.Start else Alignment.End)
        ) {
            // The 24 dp horizontal padding keeps the panel off the screen edge, and
            // contentAlignment centres it vertically on the chosen side.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
                contentAlignment = if (isLeft) Alignment.CenterStart else Alignment.CenterEnd
            ) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(24.dp))
                        .background(Color.Black.withAlpha(0.4f))
                        .padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // iconRes must name a vector drawable because it is loaded with
                    // vectorResource, and a null contentDescription marks the icon as decorative.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(if (this@BoxWithConstraints.maxHeight < 300.dp) 20.dp else 24.dp),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.height(if (this@BoxWithConstraints.maxHeight < 300.dp) 8.dp else 12.dp))
                    // The 6 dp track is clipped to a circle shape so its ends are rounded, and its
                    // faint background shows the empty part. BottomCenter makes the fill grow
                    // upward.
                    Box(
                        modifier = Modifier
                            .width(6.dp)
                            .height(progressBarHeight)
                            .clip(CircleShape)
                            .background(Color.White.withAlpha(0.2f)),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // Each new progress target is animated toward rather than jumped to, so
                        // rapid changes move the fill smoothly.
                        val animatedProgress by animateFloatAsState(targetValue = progress)
                        // The fill takes the animated fraction of the track height: progress 0.5
                        // on a 120 dp track gives 60 dp. The gradient runs from lime at the top to
                        // white at the bottom.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(animatedProgress)
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color(0xFFD0EF33), Color(0xFFFFFFFF))
                                    )
                                )
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SeekFlash(
    visible: Boolean,
    isForward: Boolean
) {
    // Scaling in and out together with the fade gives a pop effect.
    AnimatedVisibility(
        visible = visible,
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut()
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = if (isForward) Alignment.CenterEnd else Alignment.CenterStart
        ) {
            // Padding comes before size, so the 80 dp circle sits 60 dp in from the edge, and the
            // clip and background cover only the circle.
            Box(
                modifier = Modifier
                    .padding(horizontal = 60.dp)
                    .size(80.dp)
                    .clip(CircleShape)
                    .background(Color.White.withAlpha(0.15f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(
                        if (isForward) R.drawable.ic_fast_forward 
                        else R.drawable.ic_rewind
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * copy keeps the colour's RGB and replaces only alpha, e.g. Black at 0.4 gives the panel's dim
 * backdrop.
 */
private fun Color.withAlpha(alpha: Float): Color = this.copy(alpha = alpha)
