package com.cysarel.app

import android.os.Looper
import com.cysarel.stubs.StubServer
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * One stub server for the whole test run, started before any app class reads atv.server.
 */
object TestStub {
    val data: Path = Paths.get("stubs/data")
    private var current: StubServer? = null

    val server: StubServer
        get() = current ?: StubServer(data, 0).start().also {
            current = it
            System.setProperty("atv.server", it.baseUrl())
        }

    fun paths(): List<String> = synchronized(server.requests) { server.requests.map { it["path"]!! } }

    fun stop() {
        current?.stop()
    }

    /** Serves again on the same port after stop(). */
    fun restart() {
        val port = Regex(":(\\d+)/").find(server.baseUrl())!!.groupValues[1].toInt()
        current = StubServer(data, port).start()
    }
}

/**
 * Runs the main looper, moving its clock on in 20 ms steps, until the condition holds.
 */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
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
    waitFor(ms + 5_000) { System.currentTimeMillis() >= end }
}
