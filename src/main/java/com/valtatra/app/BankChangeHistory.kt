/*
 * Fetches the bank change history once on creation and writes each record as one line of five
 * fields, separated by two spaces, into the single text view.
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
 * The bank accounts the user has given, a line each.
 */
class BankChangeHistory : AppCompatActivity() {
    lateinit var history: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        history = findViewById(R.id.screen_text)
        send(RetrofitClient.getService().bankChangeHistoryApi(userRequest(MySession(applicationContext)))) { body, status, _ ->
            val changes = if (status == "true") body.getAsJsonArray("result").map { it.asJsonObject } else emptyList()
            history.text = if (changes.isEmpty()) "No Record Found!" else changes.joinToString("\n") {
                "${it.text("insert_date")}  ${it.text("ac_holder_name")}  ${it.text("account_number")}  ${it.text("ifsc_code")}  ${it.text("bank_name")}"
            }
        }
    }
}
