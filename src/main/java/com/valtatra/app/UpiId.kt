/*
 * On creation it fetches the stored Paytm, Google Pay and PhonePe numbers into three fields. The
 * submit button sends all three texts to AddusernumberAPI and toasts the reply. The fetch and the
 * button are independent, so a tap before the fetch answers sends whatever the fields hold at that
 * moment.
 */
package com.valtatra.app

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.toast
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * The user's Paytm, Google Pay and PhonePe numbers, as the server has them; saving sends all three.
 */
class UpiId : AppCompatActivity() {
    lateinit var paytm: EditText
    lateinit var googlePay: EditText
    lateinit var phonePe: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upi_id)
        val session = MySession(applicationContext)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        paytm = findViewById(R.id.upi_paytm)
        googlePay = findViewById(R.id.upi_google_pay)
        phonePe = findViewById(R.id.upi_phonepe)
        send(RetrofitClient.getService().CheckuserUpinumberAPI(userRequest(session))) { body, status, _ ->
            if (status == "true") {
                // Only the first payment_details entry is read. The keys read here differ from the
                // keys sent below, e.g. phone_pay_number comes in and phon_pay_no goes out.
                val numbers = body.getAsJsonArray("payment_details")[0].asJsonObject
                paytm.setText(numbers.text("paytm_number"))
                googlePay.setText(numbers.text("google_pay_number"))
                phonePe.setText(numbers.text("phone_pay_number"))
            }
        }
        findViewById<Button>(R.id.upi_submit).setOnClickListener {
            // No field is checked, so empty numbers are sent as empty strings.
            val jsonvalues = userRequest(session)
            jsonvalues.addProperty("paytm_no", paytm.text.toString())
            jsonvalues.addProperty("google_pay_no", googlePay.text.toString())
            jsonvalues.addProperty("phon_pay_no", phonePe.text.toString())
            send(RetrofitClient.getService().AddusernumberAPI(jsonvalues)) { _, _, msg -> toast(msg) }
        }
    }
}
