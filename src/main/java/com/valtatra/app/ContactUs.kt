/*
 * Reads the contact numbers straight from MySession with no request, so it shows whatever was last
 * stored there, with mobile and WhatsApp on separate lines.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.session.MySession

/**
 * The mobile and WhatsApp numbers Home keeps from the server.
 */
class ContactUs : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        val session = MySession(applicationContext)
        findViewById<TextView>(R.id.screen_text).text = "Mobile: ${session.clint_mobileNumber}\nWhatsApp: ${session.whatapps}"
    }
}
