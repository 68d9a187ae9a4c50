package com.cysarel.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.node.RootForTest
import org.robolectric.RuntimeEnvironment
import com.cysarel.app.data.network.RetrofitClient
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal
import com.cysarel.app.ui.MainActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as the README's start command runs it: the launcher from the manifest, the
 * splash resolving the gateway on the stub, then the main screen with the stub's events. Saves a
 * PNG of each screen under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class SplashStartTest : AppTest() {

    @Test
    fun launcherShowsVersionResolvesGatewayAndOpensMainScreen() {
        val stub = TestStub.server
        val app = RuntimeEnvironment.getApplication()
        // ATVApplication started the real SDKs, with nothing to reach.
        assertTrue(app is ATVApplication && FirebaseApp.getApps(app).isNotEmpty() && OneSignal.isInitialized)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher activity is taken from the manifest rather than named, so the test follows
        // whatever the manifest declares.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val splash = Robolectric.buildActivity(activityClass, launch).setup().get()

        // The version text is read from Compose semantics, since the splash draws no TextView.
        waitFor { "/api_link" in TestStub.paths() && texts(splash.window.decorView).contains("v12.0.0") }
        // The base URL comes back from /api_link, which the stub answers with its own URL.
        assertEquals(stub.baseUrl(), RetrofitClient.resolvedBaseUrl)
        runFor(1_200)
        save(splash.window.decorView, "splash.png")

        var next: Intent? = null
        waitFor(8_000) { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Waits for real pages and for the skeleton to be gone, so the screenshot shows loaded
        // data.
        waitFor { main.binding.viewPager.adapter!!.itemCount > 1 && main.binding.shimmerSkeleton.root.visibility == View.GONE }
        runFor(500)
        save(main.window.decorView, "main.png")
    }

    private fun texts(root: View): List<String> {
        val compose = findCompose(root) ?: return emptyList()
        // The first child of a ComposeView is its root, which implements RootForTest. Unmerged
        // nodes give every Text on its own.
        val owner = (compose.getChildAt(0) as RootForTest).semanticsOwner
        return owner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
    }

    private fun findCompose(view: View): ComposeView? = when (view) {
        is ComposeView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCompose(view.getChildAt(it)) }
        else -> null
    }

    private fun save(view: View, name: String) {
        // The view has to be laid out already: a width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target folder must already exist, or FileOutputStream throws.
        val file = File("target", name).absoluteFile
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
