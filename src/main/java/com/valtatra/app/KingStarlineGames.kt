/*
 * Loads today's starline games on creation and, when status is "true", lists each game's name with
 * its result through GameResultAdapter. Any other status leaves the list without an adapter, so
 * nothing shows.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.adapters.GameResultAdapter
import com.valtatra.app.dataholders.ResultHistoryHolder
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * Today's starline games with their results.
 */
class KingStarlineGames : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        recyclerView = findViewById(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        send(RetrofitClient.getService().realstarlinegamedata(userRequest(MySession(applicationContext)))) { body, status, _ ->
            if (status == "true") {
                // Wrapped in a new ArrayList, a mutable copy of the mapped list.
                recyclerView.adapter = GameResultAdapter(applicationContext, ArrayList(body.getAsJsonArray("result").map {
                    val game = it.asJsonObject
                    // The result is the open and close results joined with no separator; e.g. open
                    // "123" and close "" give "123".
                    ResultHistoryHolder(game.text("game_name"), game.text("open_result") + game.text("close_result"))
                }))
            }
        }
    }
}
