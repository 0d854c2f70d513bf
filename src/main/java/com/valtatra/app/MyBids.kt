/*
 * Wires three rows to the same handler, which passes the tapped row's visible text to
 * MyBidHistorys as the GameType extra.
 */
package com.valtatra.app

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * The kinds of bid history: each row opens MyBidHistorys with its name as the game type.
 */
class MyBids : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bids)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        for (id in listOf(R.id.main_market_bids, R.id.king_starline_bids, R.id.king_jackpot_bids)) {
            val row = findViewById<TextView>(id)
            row.setOnClickListener {
                val intent = Intent(this, MyBidHistorys::class.java)
                // The label text itself is the value sent, so changing a row's text in the layout
                // changes the GameType the history screen gets.
                intent.putExtra("GameType", row.text.toString())
                startActivity(intent)
            }
        }
    }
}
