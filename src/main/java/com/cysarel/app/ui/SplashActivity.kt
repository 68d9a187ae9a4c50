/*
 * Shows an animated launch screen, then opens MainActivity. SplashActivity sets SplashScreen as
 * its content and passes a callback that starts MainActivity and finishes the splash. SplashScreen
 * calls that callback from an effect, after RetrofitClient.resolveGatewayUrl returns and a further
 * 3000 ms wait. Meanwhile, separate effects switch visibility flags at 200 ms and 700 ms, and
 * animateFloatAsState turns those flags into scale, alpha and offset values. Infinite transitions
 * drive a pulsing ring, drifting orbs and a loading-bar sweep; FloatingOrbs draws from the
 * progress it is given, while PremiumLoadingBar runs its own transition.
 */
package com.cysarel.app.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cysarel.app.BuildConfig
import com.cysarel.app.R
import com.cysarel.app.data.network.RetrofitClient

import kotlinx.coroutines.delay
import kotlin.math.cos
import kotlin.math.sin

// ── Colors ────────────────────────────────────────────────────────────────────
private val BrandPrimary     = Color(0xFFEB3952)
private val BrandPrimaryDim  = Color(0x33EB3952)
private val BlackBg          = Color(0xFF000000)
private val SurfaceDark      = Color(0xFF0A0A0A)

// ── Launcher activity ─────────────────────────────────────────────────────────
class SplashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SplashScreen(versionName = BuildConfig.VERSION_NAME) {
                // Calling finish() right after startActivity removes the splash from the back
                // stack, so Back from MainActivity does not return to it.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }
}

// ── Main Splash Screen ────────────────────────────────────────────────────────
@Composable
fun SplashScreen(
    versionName: String,
    onFinished: () -> Unit
) {
    // Resolve the gateway first, then keep the splash up for a fixed time
    LaunchedEffect(Unit) {
        // This call runs in the effect's coroutine, so the 3000 ms delay starts only after it
        // returns; the splash lasts that call's duration plus 3 s. An exception thrown here ends
        // the effect before onFinished runs.
        RetrofitClient.resolveGatewayUrl()
        delay(3000L)
        onFinished()
    }

    // ── Animation states ─────────────────────────────────────────────────────
    var logoVisible by remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once when SplashScreen enters composition. The first frames are
    // composed with logoVisible false, so scale and alpha animate up from 0.3 and 0.
    LaunchedEffect(Unit) {
        delay(200)
        logoVisible = true
    }

    // A damping ratio of 0.5 is underdamped, so the scale overshoots past 1 and settles back after
    // growing from 0.3.
    val logoScale by animateFloatAsState(
        targetValue    = if (logoVisible) 1f else 0.3f,
        animationSpec  = spring(dampingRatio = 0.5f, stiffness = 200f),
        label          = "logoScale"
    )
    val logoAlpha by animateFloatAsState(
        targetValue    = if (logoVisible) 1f else 0f,
        animationSpec  = tween(durationMillis = 600, easing = EaseOut),
        label          = "logoAlpha"
    )

    // The tagline flag flips at 700 ms, 500 ms after the logo flag, so the tagline and loading bar
    // appear after the logo.
    var tagVisible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { delay(700); tagVisible = true }
    val tagAlpha by animateFloatAsState(
        targetValue   = if (tagVisible) 1f else 0f,
        animationSpec = tween(800, easing = EaseOut),
        label         = "tagAlpha"
    )
    // This value is used as a dp offset on both texts: they slide up 20 dp on the tagline's
    // timing, while the app name still fades with logoAlpha.
    val tagOffset by animateFloatAsState(
        targetValue   = if (tagVisible) 0f else 20f,
        animationSpec = tween(800, easing = EaseOut),
        label         = "tagOffset"
    )

    // Pulsing glow ring
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // This value and glowAlpha share one transition with identical 2000 ms specs, so they stay in
    // step: as a ring grows from 0 to 1, the base alpha falls from 0.6 to 0.
    val glowRadius by infiniteTransition.animateFloat(
        initialValue  = 0f,
        targetValue   = 1f,
        animationSpec = infiniteRepeatable(
            animation  = tween(2000, easing = EaseOut),
            repeatMode = RepeatMode.Restart
        ),
        label = "pulseRadius"
    )
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue  = 0.6f,
        targetValue   = 0f,
        animationSpec = infiniteRepeatable(
            animation  = tween(2000, easing = EaseOut),
            repeatMode = RepeatMode.Restart
        ),
        label = "pulseAlpha"
    )

    // Floating particle animation
    val particleTransition = rememberInfiniteTransition(label = "orbs")
    // One linear 8000 ms cycle moves every orb through a full circle; Restart is seamless here
    // because angles 0 and 2π coincide.
    val orbProgress by particleTransition.animateFloat(
        initialValue  = 0f,
        targetValue   = 1f,
        animationSpec = infiniteRepeatable(tween(8000, easing = LinearEasing), RepeatMode.Restart),
        label         = "orbT"
    )

    // Shimmer line
    val shimmerTransition = rememberInfiniteTransition(label = "shimmer")
    val shimmerX by shimmerTransition.animateFloat(
        initialValue  = -400f,
        targetValue   = 400f,
        animationSpec = infiniteRepeatable(tween(2000, easing = LinearEasing), RepeatMode.Restart),
        label         = "shimmerX"
    )

    // The background comes before systemBarsPadding, so black fills the area behind the system
    // bars while the content is inset from them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackBg)
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // ── Background floating orbs ───────────────────────────────────────────
        FloatingOrbs(orbProgress)

        // ── Main content ──────────────────────────────────────────────────────
        Column(
            modifier            = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // ── Logo with glow ────────────────────────────────────────────────
            Box(
                modifier          = Modifier.size(160.dp),
                contentAlignment  = Alignment.Center
            ) {
                // Outer ambient glow
                Canvas(modifier = Modifier.requiredSize(400.dp)) {
                    // The gradient radius equals the circle radius, so the tint fades to
                    // transparent exactly at the circle's edge. On the 400 dp canvas, which
                    // requiredSize lets exceed the 160 dp parent, that radius is 0.65 × 400 = 260
                    // dp.
                    drawCircle(
                        brush  = Brush.radialGradient(
                            colors = listOf(Color(0x22EB3952), Color.Transparent),
                            center = center,
                            radius = size.minDimension * 0.65f
                        ),
                        radius        = size.minDimension * 0.65f,
                        center        = center
                    )
                }

                // Pulsing ring
                Canvas(modifier = Modifier.requiredSize(320.dp)) {
                    // Three rings are spaced a third of a cycle apart. The modulo wraps each
                    // phase, so with glowRadius 0.8 the ring offset by 0.33 gets (0.8 + 0.33) % 1
                    // = 0.13 and starts small again. On the 320 dp canvas, radius runs from 0.18 ×
                    // 320 = 57.6 dp at progress 0 to 0.5 × 320 = 160 dp at progress 1. Alpha is
                    // the shared glowAlpha times (1 − progress) times 0.5, so outer rings fade
                    // faster.
                    for (offset in listOf(0f, 0.33f, 0.66f)) {
                        val progress = (glowRadius + offset) % 1f
                        drawCircle(
                            color  = BrandPrimary.copy(alpha = glowAlpha * (1f - progress) * 0.5f),
                            radius = size.minDimension * 0.18f + size.minDimension * 0.32f * progress,
                            style  = Stroke(width = 1.5.dp.toPx())
                        )
                    }
                }

                // graphicsLayer scales around the center and affects drawing only, so the 160 dp
                // box keeps its layout size while the logo overshoots.
                Image(
                    painter             = painterResource(id = R.drawable.ic_app_logo),
                    contentDescription  = "App Logo",
                    modifier            = Modifier
                        .size(160.dp)
                        .graphicsLayer(scaleX = logoScale, scaleY = logoScale, alpha = logoAlpha)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // ── App Name ───────────────────────────────────────────────────────
            Text(
                text         = "ATV Sports",
                modifier     = Modifier
                    .alpha(logoAlpha)
                    .offset(y = tagOffset.dp),
                color        = Color.White,
                fontSize     = 32.sp,
                fontWeight   = FontWeight.Black,
                letterSpacing = 8.sp
            )

            Spacer(modifier = Modifier.height(6.dp))

            // ── Tagline ────────────────────────────────────────────────────────
            Text(
                text         = "LIVE · SPORTS · ENTERTAINMENT",
                modifier     = Modifier
                    .alpha(tagAlpha)
                    .offset(y = tagOffset.dp),
                color        = BrandPrimary,
                fontSize     = 11.sp,
                fontWeight   = FontWeight.Medium,
                letterSpacing = 3.sp
            )

            Spacer(modifier = Modifier.height(56.dp))

            // ── Premium loading bar ────────────────────────────────────────────
            PremiumLoadingBar(
                modifier = Modifier
                    .width(140.dp)
                    .alpha(tagAlpha)
            )
        }

        // ── Bottom: version ───────────────────────────────────────────────────
        Column(
            modifier            = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The version string is prefixed with "v".
            Text(
                text      = "v$versionName",
                color     = Color.White.copy(alpha = 0.25f),
                fontSize  = 11.sp,
                letterSpacing = 1.sp
            )
        }
    }
}

// ── Floating background orbs ──────────────────────────────────────────────────
private data class OrbData(
    val baseX  : Float,
    val baseY  : Float,
    val radius : Float,
    val phaseOffset : Float,
    val alpha  : Float
)

@Composable
fun FloatingOrbs(progress: Float) {
    /**
     * The orb list is remembered, so each progress change only redraws the canvas; it does not
     * rebuild the orb data.
     */
    val orbs = remember {
        listOf(
            OrbData(0.15f, 0.20f, 40f,  0.07f, 0.50f),
            OrbData(0.80f, 0.15f, 28f,  0.05f, 0.30f),
            OrbData(0.10f, 0.75f, 22f,  0.04f, 0.25f),
            OrbData(0.85f, 0.70f, 35f,  0.06f, 0.40f),
            OrbData(0.50f, 0.88f, 18f,  0.03f, 0.20f),
            OrbData(0.25f, 0.50f, 14f,  0.03f, 0.15f),
            OrbData(0.70f, 0.45f, 20f,  0.04f, 0.18f),
        )
    }
    Canvas(modifier = Modifier.fillMaxSize()) {
        orbs.forEach { orb ->
            val angle = (orb.phaseOffset + progress) * 2f * Math.PI.toFloat()
            // The orbit extends 4% of the width horizontally and 4% of the height vertically, so
            // it is an ellipse on non-square screens. For example, on a 1080 px wide canvas the
            // first orb's x swings 162 ± 43.2 px.
            val cx    = size.width  * orb.baseX + cos(angle) * size.width * 0.04f
            val cy    = size.height * orb.baseY + sin(angle) * size.height * 0.04f
            drawCircle(
                color  = BrandPrimary.copy(alpha = orb.alpha),
                radius = orb.radius.dp.toPx(),
                center = Offset(cx, cy)
            )
        }
    }
}

// ── Premium animated loading bar ─────────────────────────────────────────────
@Composable
fun PremiumLoadingBar(modifier: Modifier = Modifier) {
    // This transition is independent of the splash timing; it loops every 1200 ms until the
    // composable leaves composition.
    val transition = rememberInfiniteTransition(label = "bar_shimmer")
    val progress by transition.animateFloat(
        initialValue  = 0f,
        targetValue   = 1f,
        animationSpec = infiniteRepeatable(
            animation  = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "barProgress"
    )

    // The height is fixed at 2 dp; the width comes from the caller's modifier, which is 140 dp in
    // SplashScreen.
    Canvas(modifier = modifier.height(2.dp)) {
        // Track
        drawRoundRect(
            color       = BrandPrimary.copy(alpha = 0.15f),
            cornerRadius = CornerRadius(4.dp.toPx())
        )
        // Animated shimmer
        val shimmerStart = (progress - 0.4f) * size.width
        // Both rects fill the whole canvas, and only this gradient limits where colour shows. The
        // gradient runs from (progress − 0.4) × width to (progress + 0.4) × width, peaking at
        // progress × width. At progress 0, only the fading right half is visible; at progress 1,
        // the peak sits on the right edge. Outside that span the clamped end colours are
        // transparent.
        drawRoundRect(
            brush = Brush.horizontalGradient(
                colors     = listOf(Color.Transparent, BrandPrimary, Color.Transparent),
                startX     = shimmerStart,
                endX       = size.width * (progress + 0.4f)
            ),
            cornerRadius = CornerRadius(4.dp.toPx())
        )
    }
}
