package com.valtatra.app

import android.os.Looper

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valtatra.stubs.StandInServer

import java.util.concurrent.ConcurrentHashMap

import org.robolectric.Shadows.shadowOf

/**
 * The server the tests talk to, one for each Robolectric sandbox: the stand-in server on loopback,
 * answering what each test sets. The app's base URL is pointed at it before the app first asks.
 */
object Backend {
    private val answers = ConcurrentHashMap<String, String>()
    private val server = StandInServer { answers[it] }

    init {
        System.setProperty("valtatra.base_url", server.url())
    }

    /** Forgets earlier answers and requests; each pair is an endpoint and its JSON answer. */
    fun answer(vararg endpoints: Pair<String, String>) {
        answers.clear()
        server.requests.clear()
        answers.putAll(endpoints)
    }

    /** The body of the latest request to the endpoint, or null when none came. */
    fun request(endpoint: String): JsonObject? {
        val body = server.requests.lastOrNull { it.startsWith("$endpoint ") } ?: return null
        return JsonParser().parse(body.substringAfter(' ')).asJsonObject
    }

    /** Runs the main looper, as answers arrive, until done() holds; fails after ten seconds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
