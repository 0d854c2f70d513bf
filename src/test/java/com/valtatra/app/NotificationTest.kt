/*
 * Covers the notification list, the Settings switch that sends the notification choice, the
 * messaging service that keeps tokens and posts pushes, and the notice board's back button.
 * Screens are opened with Backend.launch after Backend.answer is given canned JSON. The push test
 * builds a RemoteMessage from a Bundle of gcm.n.* keys and reads what was posted through
 * NotificationManager's shadow.
 */
package com.valtatra.app

import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.firebase.messaging.RemoteMessage
import com.valtatra.app.session.MySession

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = MySession(app)

    @Test
    fun listsTheNotificationsOrSaysThereAreNone() {
        Backend.answer("appnotifications" to """{"status":true,"notification_content":[{"title":"Hello","content":"First"},{"title":"Result","content":"123-6"}]}""")
        val list = Backend.launch(GameNotification::class.java).recyclerView
        assertEquals(listOf("Hello", "Result"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_title).text.toString() })

        Backend.answer("appnotifications" to """{"status":true,"notification_content":[]}""")
        // An empty notification_content array shows the noNotification view instead.
        assertEquals(View.VISIBLE, Backend.launch(GameNotification::class.java).noNotification.visibility)
    }

    @Test
    fun theSwitchSendsTheChoiceAndKeepsIt() {
        Backend.answer("notification_status" to """{"status":true,"msg":"Saved"}""")
        session.setSession_userid("u-1")
        // Checked sends "1" and unchecked sends "0", each with the session user id u-1 as
        // unique_token.
        for ((on, sent) in listOf(true to "1", false to "0")) {
            Backend.launch(Setting::class.java).mainSwith.isChecked = on
            Backend.settle()
            assertEquals(listOf("u-1", sent), Backend.request("notification_status")!!.let { listOf(it["unique_token"].asString, it["notification_status"].asString) })
            assertEquals("Saved", ShadowToast.getTextOfLatestToast())
            // A freshly launched Setting shows the same state, so the choice is stored and not
            // held only by the old switch.
            assertEquals(on, Backend.launch(Setting::class.java).mainSwith.isChecked)
        }
    }

    @Test
    fun keepsANewTokenAndShowsAPushedNotification() {
        val receiver = Robolectric.setupService(FirebaseMessageReceiver::class.java)
        receiver.onNewToken("token-1")
        assertEquals("token-1", session.notificationToken)
        // RemoteMessage reads gcm.n.title and gcm.n.body as the notification's title and body.
        receiver.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Result")
            putString("gcm.n.body", "123-6")
        }))
        // single() also fails when more than one notification was posted.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Result" to "123-6", shadowOf(shown).contentTitle to shadowOf(shown).contentText)
    }

    @Test
    fun theNoticeBoardGoesBack() {
        val board = Backend.launch(NoticeBoardActivity::class.java)
        board.userbackbut.performClick()
        assertTrue(board.isFinishing)
    }
}
