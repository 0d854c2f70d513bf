/*
 * Asks for the rate list on creation; when status is "true", each entry's game_name and rate go on
 * their own line. Any other status leaves the text view as the layout set it.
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
 * What each game pays, a line each.
 */
class GameRates : AppCompatActivity() {
    lateinit var rates: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        rates = findViewById(R.id.screen_text)
        send(RetrofitClient.getService().gameRatesApi(userRequest(MySession(applicationContext)))) { body, status, _ ->
            if (status == "true") {
                // Each array element is cast to a JSON object inside the lambda, once for each
                // field it reads.
                rates.text = body.getAsJsonArray("result").joinToString("\n") {
                    "${it.asJsonObject.text("game_name")}: ${it.asJsonObject.text("rate")}"
                }
            }
        }
    }
}
