package com.cysarel.app

import android.os.Looper
import com.cysarel.stubs.StubServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import java.util.TimeZone
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * One stub server for the whole test run, started before any app class reads atv.server. Tests can
 * stop it, or serve another data folder on the same port.
 */
object TestStub {
    val data: Path = Paths.get("stubs/data").toAbsolutePath()
    private var current: StubServer? = null
    private var currentData: Path = data
    private var running = false

    val server: StubServer
        get() = current ?: StubServer(data, 0).start().also {
            current = it
            running = true
            System.setProperty("atv.server", it.baseUrl())
        }

    val baseUrl: String get() = server.baseUrl()

    /**
     * A synchronizedList still has to be locked by hand while it is iterated, because the server
     * thread keeps appending to it.
     */
    fun paths(): List<String> = synchronized(server.requests) { server.requests.map { it["path"]!! } }

    /** The logged headers of each request for [path], oldest first. */
    fun requests(path: String): List<Map<String, String>> = synchronized(server.requests) { server.requests.filter { it["path"] == path } }

    fun stop() {
        server.stop()
        running = false
    }

    /** Serves [folder] on the same port, from now on. */
    fun serve(folder: Path = data) {
        // The new server takes the old one's port, so URLs the app already holds keep pointing at
        // it.
        val port = Regex(":(\\d+)/").find(server.baseUrl())!!.groupValues[1].toInt()
        // Another sandbox (another graphics mode) has a stub of its own: point the setting here again.
        System.setProperty("atv.server", server.baseUrl())
        // Starting a new server also starts a new, empty request log. Serving the same folder
        // again keeps the old log.
        if (running && folder == currentData) return
        if (running) server.stop()
        // The old listener may take a moment to let the port go.
        var attempt = 0
        while (true) {
            try {
                current = StubServer(folder, port).start()
                break
            } catch (e: java.net.BindException) {
                // Up to 50 tries 100 ms apart, about 5 s, before the bind error is passed on.
                if (++attempt == 50) throw e
                Thread.sleep(100)
            }
        }
        currentData = folder
        running = true
    }

    /** A copy of the stub's data with some files replaced. */
    fun dataWith(files: Map<String, String>): Path {
        val folder = Files.createTempDirectory("stubdata")
        data.toFile().copyRecursively(folder.toFile())
        // These files overwrite the copies of the same name.
        files.forEach { (name, text) -> Files.writeString(folder.resolve(name), text) }
        return folder
    }
}

/**
 * Every test runs the app against the stub's own data, on a tall screen, with Compose's frames
 * driven by the looper clock (its endless animations would otherwise keep the looper busy).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
abstract class AppTest {
    @Before
    fun startStub() {
        // With frames paused, Compose draws only when the looper clock is moved on.
        ShadowChoreographer.setPaused(true)
        // UTC makes formatted times the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        TestStub.serve()
    }
}

/** Runs the main looper, moving its clock on in 20 ms steps, until the condition holds. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The timeout counts wall time, while each pass moves the looper clock on by 20 ms, so looper
    // time runs ahead of the wall clock.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

/** Runs the main looper and its frames for about this long. */
fun runFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    // The 5 s margin keeps the inner timeout from firing before the end time is reached.
    waitFor(ms + 5_000) { System.currentTimeMillis() >= end }
}
