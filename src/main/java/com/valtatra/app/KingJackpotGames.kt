/*
 * Loads today's jackpot games on creation, turns each JSON entry into a StarlineGamedataholder and
 * gives the list to JackPotGameAdapter. An empty or failed answer also shows the list_empty text.
 */
package com.valtatra.app

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.adapters.JackPotGameAdapter
import com.valtatra.app.dataholders.StarlineGamedataholder
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * Today's jackpot games; an open one (green) opens AllGameFilterScreen.
 */
class KingJackpotGames : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var noGames: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        noGames = findViewById(R.id.list_empty)
        recyclerView = findViewById(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        send(RetrofitClient.getService().jackpotgamedata(userRequest(MySession(applicationContext)))) { body, status, _ ->
            val games = if (status == "true") body.getAsJsonArray("result").map { it.asJsonObject } else emptyList()
            if (games.isEmpty()) {
                // The empty text is only made visible here and never hidden again.
                noGames.visibility = View.VISIBLE
            }
            // The adapter is set even for an empty list. The eight fields are passed by position,
            // so their order must follow the holder's constructor.
            recyclerView.adapter = JackPotGameAdapter(applicationContext, games.map {
                StarlineGamedataholder(it.text("game_id"), it.text("game_name"), it.text("open_time"), it.text("open_time_ampm"),
                    it.text("open_result"), it.text("close_result"), it.text("msg"), it.text("msg_status"))
            })
        }
    }
}
