/*
 * Shows the notice board layout and makes its back image act like the system back button; no other
 * view behavior is set up here.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class NoticeBoardActivity : AppCompatActivity() {
    lateinit var contectmsg: TextView
    lateinit var userbackbut: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_board)
        userbackbut = findViewById(R.id.userbackbut)
        userbackbut.setOnClickListener { onBackPressed() }
    }
}
