/*
 * Fetches the how-to-play content once on creation and puts it in the single text view; when
 * status is not "true", the view keeps its layout text.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * How to play, as the server tells it.
 */
class HowToPlay : AppCompatActivity() {
    lateinit var content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        content = findViewById(R.id.screen_text)
        send(RetrofitClient.getService().howToPlayApi(userRequest(MySession(applicationContext)))) { body, status, _ ->
            if (status == "true") {
                // Set as a plain String, so any markup in the content is shown literally.
                content.text = body.text("content")
            }
        }
    }
}
