package com.valtatra.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valtatra.stubs.StandInServer

import java.util.concurrent.ConcurrentHashMap

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The server the tests talk to, one for each Robolectric sandbox: the stand-in server on loopback,
 * answering what each test sets. The app's base URL is pointed at it before the app first asks.
 */
object Backend {
    /**
     * Keyed by endpoint name; an endpoint with no entry has no answer.
     */
    private val answers = ConcurrentHashMap<String, String>()
    private val server = StandInServer { answers[it] }

    /**
     * This must run before RetrofitClient loads, because its base URL is read only once. Every
     * test touches Backend before it launches a screen.
     */
    init {
        System.setProperty("valtatra.base_url", server.url())
    }

    /** Forgets earlier answers and requests; each pair is an endpoint and its JSON answer. */
    fun answer(vararg endpoints: Pair<String, String>) {
        // Clearing both means request() sees only calls made after this point. With no pairs
        // given, no endpoint has an answer.
        answers.clear()
        server.requests.clear()
        answers.putAll(endpoints)
    }

    /** The body of the latest request to the endpoint, or null when none came. */
    fun request(endpoint: String): JsonObject? {
        // Each request is recorded as the endpoint, a space, then the body. Matching on the space
        // keeps one name from matching a longer name that starts the same way.
        val body = server.requests.lastOrNull { it.startsWith("$endpoint ") } ?: return null
        return JsonParser().parse(body.substringAfter(' ')).asJsonObject
    }

    fun count(endpoint: String) = server.requests.count { it.startsWith("$endpoint ") }

    /** Runs the main looper, as answers arrive, until done() holds; fails after ten seconds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Idling delivers answers already posted; the sleep gives the OkHttp threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until no answer is on its way. */
    fun settle() {
        var quiet = 0
        while (quiet < 10) {
            shadowOf(Looper.getMainLooper()).idle()
            // While any OkHttp worker thread is alive, an answer may still be coming, so the count
            // restarts. Ten quiet rounds of 20 ms, at least 200 ms, end the wait.
            quiet = if (Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }) 0 else quiet + 1
            Thread.sleep(20)
        }
    }

    /** Starts the activity and lets its first answers arrive. */
    fun <T : Activity> launch(activity: Class<T>, intent: Intent = Intent()): T {
        val started = Robolectric.buildActivity(activity, intent).setup().get()
        settle()
        return started
    }

    /** Home, with what Android gives it: this device's id and Firebase set up. */
    fun home(): Home {
        val app = RuntimeEnvironment.getApplication()
        // Home reads this device id, so it must be in place before launch.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
        // FirebaseInitProvider sets up the default Firebase app, as the installed provider would
        // on a device.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.valtatra.app.firebaseinitprovider")
        return launch(Home::class.java)
    }

    /** The next activity the app started, or null. */
    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

fun Activity.field(id: Int): EditText = findViewById(id)

/** Taps the view and lets the answer arrive. */
fun Activity.tap(id: Int) {
    // This uses settle rather than until, because a tap may send nothing and there is then no
    // condition to wait for.
    findViewById<View>(id).performClick()
    Backend.settle()
}

/** The texts of a list's rows, each from the view with that id. */
fun texts(list: RecyclerView, id: Int = R.id.item_text) =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
