/*
 * Picks one of two modes in onCreate. With a stored login and no Forgot extra, it hides mobile and
 * password and only compares the typed MPIN with session.pin. Otherwise it checks the three fields
 * in order and calls loginApi. Both modes end in goHome.
 */
package com.valtatra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.toast
import com.valtatra.app.session.MySession
import com.google.gson.JsonObject

/**
 * Logged in, asks only the MPIN kept in the session. Otherwise, or with extra Forgot = "Mpin",
 * signs in with mobile and password, keeps the user and the new MPIN in the session, then Home.
 */
class Login : AppCompatActivity() {
    lateinit var session: MySession
    lateinit var mobile: EditText
    lateinit var password: EditText
    lateinit var mpin: EditText
    lateinit var loginButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        session = MySession(applicationContext)
        mobile = findViewById(R.id.login_mobile)
        password = findViewById(R.id.login_password)
        mpin = findViewById(R.id.login_mpin)
        loginButton = findViewById(R.id.login_button)

        // Any Forgot value, not only "Mpin", forces full sign-in, since only null is tested.
        val pinOnly = session.getlogin() && intent.getStringExtra("Forgot") == null
        if (pinOnly) {
            mobile.visibility = View.GONE
            password.visibility = View.GONE
        }
        loginButton.setOnClickListener {
            if (pinOnly) {
                // A plain string comparison with no request; the MPIN is never sent to the server
                // and is only stored after a successful sign-in.
                if (mpin.text.toString() == session.pin) goHome() else mpin.error = "Wrong MPIN"
            } else if (mobile.text.isEmpty()) {
                mobile.error = "Enter Mobile Number"
            } else if (password.text.isEmpty()) {
                password.error = "Enter Password"
            } else if (mpin.text.isEmpty()) {
                mpin.error = "Enter MPIN"
            } else {
                retrofitLogin()
            }
        }
    }

    private fun goHome() {
        startActivity(Intent(this, Home::class.java))
        // Removes the login screen so that back from Home does not return to it.
        finish()
    }

    private fun retrofitLogin() {
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().appKey)
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("mobile", mobile.text.toString())
        jsonvalues.addProperty("password", password.text.toString())
        send(RetrofitClient.getService().loginApi(jsonvalues)) { body, status, msg ->
            if (status == "true") {
                // The session is written only when status is "true"; the MPIN saved is the one
                // typed now, so each full sign-in replaces it.
                session.setlogin(true)
                session.setSession_userid(body.text("unique_token"))
                session.setSession_username(body.text("username"))
                session.setSession_usermobile(mobile.text.toString())
                session.setPin(mpin.text.toString())
                goHome()
            } else {
                toast(msg)
            }
        }
    }
}
