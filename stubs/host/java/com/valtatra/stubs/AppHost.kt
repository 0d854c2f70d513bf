// Stand-in for the phone that hosts the app: Robolectric runs it, and this does Android's part
// around it. It starts the stand-in server (stubs/server/data) and points the app at it, launches
// Splash as the launcher would, grants what the app asks as a user tapping Allow would, starts and
// stacks the activities the app starts and pops the finished ones, and prints an intent for another
// app instead of starting it. As Play services would, it hands the app a messaging token at launch
// and delivers pushes. Then it reads commands, one per line (see README, "Start").
package com.valtatra.stubs

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import com.google.firebase.provider.FirebaseInitProvider
import com.valtatra.app.FirebaseMessageReceiver
import com.valtatra.app.Splash

import java.io.File
import java.nio.file.Paths
import java.time.Duration
import kotlin.system.exitProcess

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp", shadows = [PhoneDownloadManager::class])
class AppHost {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var lastToast: Any? = null
    private var lastNotification: Notification? = null
    private val built = HashMap<ActivityController<out Activity>, Activity>()

    @Test
    fun run() {
        val server = StandInServer(StandInServer.folder(Paths.get("stubs/server/data")))
        System.setProperty("valtatra.base_url", server.url())
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.valtatra.app.firebaseinitprovider")
        // Every run reports this same ANDROID_ID, while on a device the value differs between
        // devices.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "stand-in-device")
        app.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, Splash::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle()
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "stand-in-fcm-token"))
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            println("> $line")
            val word = line.split(" ", limit = 3)
            try {
                when (word[0]) {
                    "tap" -> find(word[1], word.getOrNull(2)?.toInt() ?: 1).performClick()
                    "type" -> (find(word[1], 1) as TextView).apply {
                        error = null // as a key press clears it
                        // The whole text is set in one setText call, so text watchers see a single
                        // change, unlike typing on a keyboard, which changes the text key by key.
                        text = word.getOrElse(2) { "" }
                    }
                    "pick" -> pick(word[1])
                    "back" -> back()
                    "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((word[1].toDouble() * 1000).toLong()))
                    "shot" -> shot(File(word[1]))
                    "push" -> line.substringAfter(" ").split("|", limit = 2).map { it.trim() }.let { (title, body) ->
                        deliver(Intent("com.google.android.c2dm.intent.RECEIVE")
                            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", title).putExtra("gcm.n.body", body))
                    }
                    "quit" -> break
                    "screen" -> {}
                    else -> println("! commands: tap <id> [n], type <id> <text>, pick <yyyy-mm-dd>, back, wait <seconds>, push <title> | <body>, screen, shot <file.png>, quit")
                }
                settle()
            } catch (e: Exception) {
                e.printStackTrace(System.out)
            }
        }
    }

    /** Lets the app run until no answer is on its way and nothing more happens, then prints the screen. */
    private fun settle() {
        var quiet = 0
        val end = System.currentTimeMillis() + 60000
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (manage() || requesting()) 0 else quiet + 1
            Thread.sleep(100)
        }
        printScreen()
    }

    /** Whether a request of the app is on its way: an OkHttp call, or a Volley dispatcher at work or with requests queued. */
    private fun requesting() = Thread.getAllStackTraces().keys.any {
        val queue = when (it) {
            is NetworkDispatcher -> "mQueue"
            is CacheDispatcher -> "mCacheQueue"
            else -> return@any it.name.startsWith("OkHttp http")
        }
        it.state != Thread.State.WAITING || ReflectionHelpers.getField<Collection<*>>(it, queue).isNotEmpty()
    }

    /** Play services' part: hands a messaging intent to the app's messaging service. */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(FirebaseMessageReceiver::class.java, intent).create().also { it.get().handleIntent(intent) }.destroy()

    /** Android's part: permissions, started activities, finished ones. Says whether anything changed. */
    private fun manage(): Boolean {
        var changed = false
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            changed = true
            if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                shadowOf(app).grantPermissions(*names)
                // Each name is answered with 0, which is PERMISSION_GRANTED, and the result
                // reaches the top activity at once; no permission dialog is shown as it is on
                // Android.
                shadowOf(stack.last().get()).receiveResult(intent, Activity.RESULT_OK, Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size)))
                continue
            }
            val target = intent.component
            if (target == null || target.packageName != app.packageName) {
                val shown = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT)!! else intent
                println("intent for another app: action=${shown.action} data=${shown.data} text=${shown.getStringExtra(Intent.EXTRA_TEXT)}")
                continue
            }
            // Of the intent's flags, only FLAG_ACTIVITY_CLEAR_TASK is honored. Launch modes and
            // flags such as FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP, which Android
            // applies, are ignored, so every start pushes a new activity.
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                while (stack.isNotEmpty()) close(stack.last())
            }
            stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()
            @Suppress("UNCHECKED_CAST")
            val activity = Class.forName(target.className) as Class<Activity>
            val below = stack.lastOrNull()
            stack.add(Robolectric.buildActivity(activity, intent).setup())
            below?.takeUnless { it.get().isFinishing }?.stop()
        }
        for (controller in stack.toList()) {
            // an activity that finished once a new night mode recreated it: Android drops the recreation
            if (controller.get().isFinishing || built.put(controller, controller.get())?.isFinishing == true) {
                close(controller)
                changed = true
            }
        }
        return changed
    }

    /** Ends an activity; when it was on top, the one below comes back. */
    private fun close(controller: ActivityController<out Activity>) {
        val top = controller == stack.last()
        if (top) controller.pause().stop()
        controller.destroy()
        stack.remove(controller)
        if (top) stack.lastOrNull()?.restart()?.resume()
    }

    private fun activityOf(context: Context): Context =
        if (context is ContextWrapper && context !is Activity) activityOf(context.baseContext) else context

    /** The top activity's window, then its open dialogs, bottom to top. */
    private fun roots(): List<View> {
        val top = stack.last().get()
        return listOf(top.window.decorView) + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && activityOf(it.context) == top }.map { it.window!!.decorView }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun idName(view: View): String = if (view.id shr 24 <= 0) "" else try {
        val name = app.resources.getResourceEntryName(view.id)
        if (app.resources.getResourcePackageName(view.id) == "android") "android:id/$name" else name
    } catch (e: Exception) {
        ""
    }

    /** The n-th visible view with that id name, topmost window first; a closed drawer opens to show it. */
    private fun find(name: String, n: Int, opened: Boolean = false): View {
        roots().reversed().flatMap { views(it) }.filter { it.isShown && idName(it) == name }.getOrNull(n - 1)?.let { return it }
        require(!opened && closedDrawers().isNotEmpty()) { "no visible view $name number $n" }
        closedDrawers().forEach { (layout, drawer) -> layout.openDrawer(drawer, false) }
        shadowOf(Looper.getMainLooper()).idle()
        return find(name, n, true)
    }

    private fun closedDrawers(): List<Pair<DrawerLayout, View>> =
        roots().flatMap { views(it) }.filterIsInstance<DrawerLayout>().flatMap { layout ->
            (0 until layout.childCount).map { layout.getChildAt(it) }.filter {
                (it.layoutParams as DrawerLayout.LayoutParams).gravity != Gravity.NO_GRAVITY && !layout.isDrawerOpen(it)
            }.map { layout to it }
        }

    private fun visibleUpTo(view: View, top: View): Boolean =
        view == top || view.visibility == View.VISIBLE && visibleUpTo(view.parent as View, top)

    private fun pick(date: String) {
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it is DatePickerDialog } as DatePickerDialog
        val (year, month, day) = date.split("-").map { it.toInt() }
        dialog.updateDate(year, month - 1, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun back() {
        val dialogs = roots().drop(1)
        if (dialogs.isNotEmpty()) {
            ShadowDialog.getShownDialogs().last { it.window!!.decorView == dialogs.last() }.onBackPressed()
        } else {
            stack.last().get().onBackPressed()
        }
    }

    private fun printScreen() {
        if (stack.isEmpty()) return println("== (no activity)")
        println("== ${stack.last().get().javaClass.simpleName}")
        val drawers = closedDrawers().map { it.second }
        (roots() + drawers).forEachIndexed { i, root ->
            if (root in drawers) println("-- drawer (closed: tapping an item opens it)") else if (i > 0) println("-- dialog")
            for (view in views(root).filter { if (root in drawers) visibleUpTo(it, root) else it.isShown }) {
                val line = when {
                    view is EditText -> "[${view.text.ifEmpty { view.hint ?: "" }}]" + (view.error?.let { "  ! $it" } ?: "")
                    view is WebView -> "(web page ${view.url})"
                    view is CompoundButton -> "${view.text} [${if (view.isChecked) "on" else "off"}]"
                    view is TextView && view.text.isNotEmpty() -> view.text.toString().replace("\n", " / ")
                    view.hasOnClickListeners() && idName(view).isNotEmpty() -> "(tap)"
                    else -> continue
                }
                println("  " + idName(view).let { if (it.isEmpty()) line else "$it: $line" })
            }
        }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast != lastToast) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        lastToast = toast
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
        if (posted != null && posted != lastNotification) {
            println("notification: ${shadowOf(posted).contentTitle} | ${shadowOf(posted).contentText}")
        }
        lastNotification = posted
    }

    /** Draws the top activity, and its dialogs dimmed over it, into a PNG. */
    private fun shot(file: File) {
        val all = roots()
        val bitmap = Bitmap.createBitmap(all[0].width, all[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        all[0].draw(canvas)
        for (dialog in all.drop(1)) {
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((bitmap.width - dialog.width) / 2f, (bitmap.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
