/*
 * Exercises Login's two paths: a first sign-in that sends the typed fields to loginApi and stores
 * the answer in MySession, and an MPIN-only check once the session is logged in. login() sets up
 * the activity, fills mobile, password and MPIN and taps the button; tests then wait with
 * Backend.until and read the recorded request or the next started activity.
 */
package com.valtatra.app

import android.content.Intent
import android.view.View
import android.widget.EditText

import com.valtatra.app.session.MySession

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val session = MySession(RuntimeEnvironment.getApplication())

    private fun login(mobile: String, password: String, mpin: String): Login {
        val login = Robolectric.buildActivity(Login::class.java, Intent()).setup().get()
        login.findViewById<EditText>(R.id.login_mobile).setText(mobile)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<EditText>(R.id.login_mpin).setText(mpin)
        login.findViewById<View>(R.id.login_button).performClick()
        return login
    }

    @Test
    fun signInKeepsTheUserAndOpensHome() {
        Backend.answer("loginApi" to """{"status":true,"msg":"ok","unique_token":"u-7","username":"Ravi"}""")
        val login = login("9800000000", "secret", "4321")
        // The answer arrives asynchronously, so the test waits for Login to finish before reading
        // the session.
        Backend.until { login.isFinishing }
        assertEquals("secret", Backend.request("loginApi")!!["password"].asString)
        // unique_token is kept as the user id, and the typed mobile and MPIN are stored alongside
        // the username.
        assertEquals(listOf(true, "u-7", "Ravi", "9800000000", "4321"),
            listOf(session.getlogin(), session.session_userid, session.session_username, session.session_usermobile, session.pin))
        assertEquals(Home::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRefusedSignInStaysWithItsMessage() {
        // status is the string "false", not a boolean, and must count as a refusal whose msg
        // becomes a toast.
        Backend.answer("loginApi" to """{"status":"false","msg":"Wrong password"}""")
        val login = login("9800000000", "bad", "4321")
        Backend.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals(false, session.getlogin())
    }

    @Test
    fun anEmptyMpinIsAskedFor() {
        Backend.answer()
        val login = login("9800000000", "secret", "")
        assertEquals("Enter MPIN", login.findViewById<EditText>(R.id.login_mpin).error)
        // The empty MPIN is flagged on the field before any request goes out.
        assertNull(Backend.request("loginApi"))
    }

    @Test
    fun loggedInOnlyTheRightMpinOpensHome() {
        // Logged in with PIN 1234, the empty mobile and password raise no error and only the MPIN
        // is compared; no loginApi answer is set for this test.
        session.setlogin(true)
        session.setPin("1234")
        val login = login("", "", "9999")
        assertEquals("Wrong MPIN", login.findViewById<EditText>(R.id.login_mpin).error)
        assertNull(shadowOf(login).nextStartedActivity)
        login.findViewById<EditText>(R.id.login_mpin).setText("1234")
        login.findViewById<View>(R.id.login_button).performClick()
        assertEquals(Home::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
