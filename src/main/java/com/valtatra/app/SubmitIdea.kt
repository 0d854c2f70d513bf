/*
 * Adds the typed idea under the idea key to the userRequest body, sends it to submitIdeaApi and
 * toasts the server's message; an empty field gets only an error and sends nothing.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.toast
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * Sends the user's idea to the server.
 */
class SubmitIdea : AppCompatActivity() {
    lateinit var idea: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_idea)
        val session = MySession(applicationContext)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        idea = findViewById(R.id.idea_text)
        findViewById<Button>(R.id.idea_submit).setOnClickListener {
            // Only emptiness is tested, so text made only of spaces is still sent.
            if (idea.text.isEmpty()) {
                idea.error = "Enter your idea"
            } else {
                val jsonvalues = userRequest(session)
                jsonvalues.addProperty("idea", idea.text.toString())
                send(RetrofitClient.getService().submitIdeaApi(jsonvalues)) { _, _, msg -> toast(msg) }
            }
        }
    }
}
