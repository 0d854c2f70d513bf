/*
 * Shows the game_name, open_time and game_type extras on three lines; a missing extra appears as
 * the text null, since a string template prints a null String that way.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * The market chosen in a list: its name, open time and game type.
 */
class AllGameFilterScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.screen_text).text =
            "${intent.getStringExtra("game_name")}\nOpen: ${intent.getStringExtra("open_time")}\n${intent.getStringExtra("game_type")}"
    }
}
