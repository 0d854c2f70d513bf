/*
 * Fetches the withdraw history on creation and maps each request into an AddFundHistoryDataholder
 * marked Debit. The requests are sorted by insert_date, newest first, and listed with
 * AddFundHistoryAdapter. An empty or failed answer shows the no-history view.
 */
package com.valtatra.app

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.adapters.AddFundHistoryAdapter
import com.valtatra.app.dataholders.AddFundHistoryDataholder
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * The user's withdraw requests, newest first, as AddMoneyHIstory shows deposits.
 */
class WithdrawMoneyHstory : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var noHistory: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_money_history)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        noHistory = findViewById(R.id.no_history_found)
        recyclerView = findViewById(R.id.Add_Fund_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val session = MySession(applicationContext)
        send(RetrofitClient.getService().withdrawHistoryApi(userRequest(session))) { body, status, _ ->
            val requests = if (status == "true") body.getAsJsonArray("result").map { it.asJsonObject } else emptyList()
            if (requests.isEmpty()) {
                noHistory.visibility = View.VISIBLE
            }
            // Sorting compares insert_date as text, so newest first holds only while dates sort by
            // their characters; year-first text does, but day-first text does not.
            recyclerView.adapter = AddFundHistoryAdapter(applicationContext, requests.map {
                // Debit is the type the adapter puts in the title. The "0" and "W" arguments fill
                // the deposit type and the last parameter, which the holder does not keep.
                AddFundHistoryDataholder(it.text("amount"), it.text("insert_date"), it.text("request_status"), "Debit",
                    it.text("request_id"), it.text("payment_method"), "0", it.text("remark"), "W")
            }.sortedByDescending { it.getInsert_date() })
        }
    }
}
