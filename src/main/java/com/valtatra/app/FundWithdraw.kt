/*
 * Checks a withdrawal locally before sending it. withdraw() tries its checks in a fixed order and
 * sends the points only if all pass; inWindow compares the clock with each of the two session
 * windows. Limits and times are read from MySession on every tap.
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

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Asks to withdraw the points entered, within what Home keeps in the session from the server:
 * withdrawing open, now inside one of the two withdraw windows, the amount within the limits.
 */
class FundWithdraw : AppCompatActivity() {
    lateinit var session: MySession
    lateinit var amount: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amount)
        session = MySession(applicationContext)
        amount = findViewById(R.id.amount_field)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.amount_submit).setOnClickListener { withdraw() }
    }

    private fun withdraw() {
        // Gives null for empty, non-numeric or out-of-Int-range text, which the first branch
        // reports as Enter Points.
        val points = amount.text.toString().toIntOrNull()
        val open1 = session.get_withdraw_open_time1()
        val close1 = session.get_withdraw_close_time1()
        val open2 = session.get_withdraw_open_time2()
        val close2 = session.get_withdraw_close_time2()
        // Branches are tried top to bottom and only the first match acts; e.g. a valid amount
        // outside both windows gets only the window toast.
        when {
            points == null -> amount.error = "Enter Points"
            session.withdrawStatus != "1" -> toast("Withdraw is closed")
            !inWindow(open1, close1) && !inWindow(open2, close2) ->
                toast("Withdraw is open from $open1 to $close1 and from $open2 to $close2")
            // An unparsable minimum becomes 0 and an unparsable maximum Int.MAX_VALUE, so that
            // bound never blocks; e.g. min "100" and max "" let 150 through.
            points < (session.minWithdraw.toIntOrNull() ?: 0) -> toast("Minimum withdraw is ${session.minWithdraw}")
            points > (session.maxWithdraw.toIntOrNull() ?: Int.MAX_VALUE) -> toast("Maximum withdraw is ${session.maxWithdraw}")
            else -> {
                val jsonvalues = userRequest(session)
                jsonvalues.addProperty("amount", points.toString())
                send(RetrofitClient.getService().withdrawRequestApi(jsonvalues)) { _, _, msg -> toast(msg) }
            }
        }
    }

    /** Whether now's time of day lies from open to close, both as the server gives them ("09:00 AM"). */
    private fun inWindow(open: String, close: String): Boolean {
        val df = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        // Formatting and then parsing the current time drops the date, so it lands on the same
        // base day as the parsed open and close times, and only the time of day is compared.
        val now = df.parse(df.format(Date()))!!
        // Both ends are inclusive. A window whose close is earlier than its open matches no time,
        // and an open or close that fails to parse counts as outside.
        return try {
            !now.before(df.parse(open)) && !now.after(df.parse(close))
        } catch (e: ParseException) {
            false
        }
    }
}
