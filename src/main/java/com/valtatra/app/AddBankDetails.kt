/*
 * Collects four bank fields and marks every blank one with an error built from its hint. Only when
 * none is blank does it add all four to the userRequest body and send them to addBankDetailsApi.
 * The server's message is then shown as a toast.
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
 * Sends the bank account that withdrawals go to; every field is needed.
 */
class AddBankDetails : AppCompatActivity() {
    /**
     * Keys are the property names each field's text is sent under, so renaming a key changes what
     * the request carries.
     */
    lateinit var fields: Map<String, EditText>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_details)
        val session = MySession(applicationContext)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        fields = mapOf("ac_holder_name" to findViewById(R.id.bank_holder_name), "account_number" to findViewById(R.id.bank_account_number),
            "ifsc_code" to findViewById(R.id.bank_ifsc), "bank_name" to findViewById(R.id.bank_name))
        findViewById<Button>(R.id.bank_submit).setOnClickListener {
            // All blank fields are gathered before anything is sent, so each gets its own error at
            // once; e.g. two blank fields give two errors and no request.
            val empty = fields.values.filter { it.text.isEmpty() }
            empty.forEach { it.error = "Enter ${it.hint}" }
            if (empty.isEmpty()) {
                val jsonvalues = userRequest(session)
                fields.forEach { (name, field) -> jsonvalues.addProperty(name, field.text.toString()) }
                send(RetrofitClient.getService().addBankDetailsApi(jsonvalues)) { _, _, msg -> toast(msg) }
            }
        }
    }
}
