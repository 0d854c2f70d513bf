/*
 * Checks how Splash starts. It requests AppKeyget, stores the app key and opens Login, unless the
 * answer's user_current_version is newer; then it shows an update dialog whose cancel button opens
 * Login.
 */
package com.valtatra.app

import android.Manifest
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.valtatra.app.retrofit.AppKeyHolderClass

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun start(serverVersion: String): Splash {
        Backend.answer("AppKeyget" to """{"status":true,"msg":"ok","app_key":"ABCDEFGHIJKLMNOdefXYZ","user_current_version":"$serverVersion","app_link":"http://127.0.0.1/app.apk"}""")
        // Granted up front so that no permission request holds Splash on its way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Waits until the request was made and Splash has either finished or shown a dialog, which
        // covers both outcomes.
        Backend.until { Backend.request("AppKeyget") != null && (splash.isFinishing || ShadowDialog.getLatestDialog() != null) }
        return splash
    }

    @Test
    fun storesTheDecodedAppKeyAndOpensLogin() {
        val splash = start("1.0")
        assertEquals("Prod", Backend.request("AppKeyget")!!["env_type"].asString)
        // The key AppKeyHolderClass holds differs from the app_key in the answer, so Splash
        // transforms the key before storing it.
        assertEquals("ABCDEFGHIJKLMNOabcUVW", AppKeyHolderClass().appKey)
        assertEquals(Login::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewerServerVersionAsksForTheUpdateThatCancelSkips() {
        val splash = start("1.0.1")
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(update.isShowing)
        // No screen starts while the update dialog is up.
        assertNull(shadowOf(splash).nextStartedActivity)
        update.findViewById<Button>(R.id.cancelBut)!!.performClick()
        assertEquals(Login::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
