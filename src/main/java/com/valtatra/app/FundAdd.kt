/*
 * Adds the typed points to the userRequest body, sends them to autoDepositApi and toasts the
 * server's message; the only local check is that the field is not empty.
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
 * Asks the server to add the points entered; its message says how it went.
 */
class FundAdd : AppCompatActivity() {
    lateinit var session: MySession
    lateinit var amount: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amount)
        session = MySession(applicationContext)
        amount = findViewById(R.id.amount_field)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.amount_submit).setOnClickListener {
            // Only emptiness is tested; the text goes as typed, as a string, with no number or
            // range check on this side.
            if (amount.text.isEmpty()) {
                amount.error = "Enter Points"
            } else {
                val jsonvalues = userRequest(session)
                jsonvalues.addProperty("amount", amount.text.toString())
                send(RetrofitClient.getService().autoDepositApi(jsonvalues)) { _, _, msg -> toast(msg) }
            }
        }
    }
}
