/*
 * Shows the user's wallet passbook: on open it loads today's transactions, and the calendar button
 * lets the user pick one past day to reload. retrofitpaymentHistorydata builds a JSON request with
 * the app key, the session user id and a from/to date, then sends it asynchronously. On a "true"
 * status it turns each transaction_history entry into a PassBookDataHolder and shows them through
 * a new PassBookAdaper. Adapterarrylist is shared by every load and is cleared before the request
 * and again when the response arrives. While a request is pending, myHideShowProgress shows the
 * spinner and blocks touches, and both callbacks undo that.
 */
package com.valtatra.app

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.adapters.PassBookAdaper
import com.valtatra.app.dataholders.PassBookDataHolder
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PassBook : AppCompatActivity() {
    lateinit var progressBar: RelativeLayout
    lateinit var backButton: ImageView
    lateinit var calenderBtn: AppCompatButton
    lateinit var session: MySession
    lateinit var recyclerView: RecyclerView
    /**
     * Rows behind the adapter; rebuilt from scratch on each load, so results from different days
     * are never merged.
     */
    var Adapterarrylist = ArrayList<PassBookDataHolder>()
    /**
     * startdate and enddate are used only for the first load and hold the same day.
     */
    lateinit var startdate: String
    lateinit var enddate: String
    lateinit var calendar: Calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_pass_book)
        backButton = findViewById(R.id.userbackbut)
        backButton.setOnClickListener { onBackPressed() }
        progressBar = findViewById(R.id.progressbar2)
        session = MySession(applicationContext)
        recyclerView = findViewById(R.id.passbook_history)
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = llm
        calendar = Calendar.getInstance()
        // The picker opens on the current day, and the chosen day is sent as both from and to, so
        // one day's transactions are fetched.
        val StartdatePickerDialog: DatePickerDialog = DatePickerDialog(this,androidx.appcompat.R.style.Theme_AppCompat,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val end_date = "$year-${monthOfYear + 1}-$dayOfMonth"
                retrofitpaymentHistorydata(end_date, end_date)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        calenderBtn =findViewById(R.id.calender_icon)
        calenderBtn.setOnClickListener {
            // Capped at the current time on every click, so future days cannot be picked.
            StartdatePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            StartdatePickerDialog.show()
        }
        // Today's date in the same unpadded year-month-day form the picker produces.
        startdate = "${calendar.get(Calendar.YEAR)}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
        enddate = "${calendar.get(Calendar.YEAR)}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
        retrofitpaymentHistorydata(startdate, enddate)
    }

    private fun retrofitpaymentHistorydata(from: String, to: String) {
        // Old rows are dropped and the adapter detached before sending, so a previous day's list
        // is not shown while the new one loads.
        Adapterarrylist.clear()
        recyclerView.adapter = null
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().appKey)
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        jsonvalues.addProperty("passbook_from", from)
        jsonvalues.addProperty("passbook_to", to)
        val apiService = RetrofitClient.service
        val call = apiService.walletTranHistoryApi(jsonvalues)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                // Progress is hidden first so the screen unblocks on any response, including an
                // unsuccessful HTTP status, which shows nothing else.
                myHideShowProgress(false)
                Adapterarrylist.clear()
                if (response.isSuccessful) {
                    // The element is stringified and its quotes stripped, so both a JSON string
                    // "true" and a boolean true match; a missing body or field becomes "null" and
                    // goes to the else branch.
                    if (response.body()?.get("status").toString()
                            .replace("\"", "") == "true"
                    ) {
                        val total_amt = response.body()?.get("wallet_amt").toString()
                            .replace("\"", "")
                        // The !! throws if status is true but the array is absent.
                        val transactionArray =
                            response.body()?.getAsJsonArray("transaction_history")!!
                        for (i in 0 until transactionArray.size()) {
                            // Each array element is cast to a JSON object.
                            val Paymentobject = transactionArray[i] as JsonObject
                            // Same stringify-and-strip pattern as status; a missing field yields
                            // the text "null" rather than an empty value.
                            val Payment_amt = Paymentobject["amount"].toString()
                                .replace("\"", "")
                            val transaction_note = Paymentobject["transaction_note"].toString()
                                .replace("\"", "")
                            val trans_date = Paymentobject["insert_date"].toString()
                                .replace("\"", "")
                            val OLDamount_status = Paymentobject["amount_status"].toString()
                                .replace("\"", "")
                            val transaction_type = Paymentobject["transaction_type"].toString()
                                .replace("\"", "")
                            val previous_amount = Paymentobject["previous_amount"].toString()
                                .replace("\"", "")
                            val updated_amount = Paymentobject["updated_amount"].toString()
                                .replace("\"", "")
                            // Holder arguments go in the order date, note, previous balance,
                            // amount, updated balance.
                            Adapterarrylist.add(
                                PassBookDataHolder(trans_date,
                                    transaction_note,
                                    previous_amount,
                                    Payment_amt,
                                    updated_amount)
                            )
                        }

                        val adaptercalling = PassBookAdaper(applicationContext, Adapterarrylist)
                        adaptercalling.notifyDataSetChanged()
                        recyclerView.adapter = adaptercalling
                    } else {
                        // Reached when the HTTP call succeeded but status was not "true".
                        Toast.makeText(
                            applicationContext,
                            "No Record Found!",
                            Toast.LENGTH_LONG
                        ).show()
                        myHideShowProgress(false)
                    }
                }
            }

            override fun onFailure(
                call: Call<JsonObject?>,
                t: Throwable
            ) {
                // Any network or parsing failure lands here.
                Toast.makeText(
                    applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                )
                    .show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches, so every call with true must be
     * followed by one with false or the screen stays unresponsive.
     */
    private fun myHideShowProgress(check: Boolean) {
        if (check) {
            progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
