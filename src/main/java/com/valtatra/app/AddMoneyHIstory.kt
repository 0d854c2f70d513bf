/*
 * Loads the signed-in user's deposit history from the server and shows it as one list, newest
 * first. onCreate wires the views and starts the request at once. The response holds two arrays,
 * automatic deposits and manual requests, which are mapped field by field into
 * AddFundHistoryDataholder rows and merged. The merged rows are then sorted and handed to a new
 * AddFundHistoryAdapter. While the call runs, a progress overlay is shown and the window ignores
 * touches, and both callbacks lift that block.
 */
package com.valtatra.app

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtatra.app.adapters.AddFundHistoryAdapter
import com.valtatra.app.dataholders.AddFundHistoryDataholder
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddMoneyHIstory : AppCompatActivity() {

    lateinit var recyclerView: RecyclerView
    lateinit var session: MySession
    lateinit var noHistory: RelativeLayout
    /**
     * Rows from the two arrays are kept in separate lists until they are merged after parsing, and
     * only the automatic list is cleared before each fill.
     */
    var autoDepositeList = ArrayList<AddFundHistoryDataholder>()
    var manualDepositeList = ArrayList<AddFundHistoryDataholder>()
    lateinit var userback: ImageView
    lateinit var progressBar: RelativeLayout

    lateinit var app_key: AppKeyHolderClass;

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content view is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_money_history)
        noHistory = findViewById(R.id.no_history_found)
        progressBar = findViewById(R.id.progressbar2)
        session = MySession(applicationContext)
        userback = findViewById(R.id.userbackbut)
        userback.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        recyclerView = findViewById(R.id.Add_Fund_recyclerview)
        val llm = LinearLayoutManager(this)
        llm.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(llm)
        // The history is fetched on every creation of the screen, so recreating the activity
        // repeats the request.
        RetrofitAddedfundhistory()

    }


    /**
     * Builds the request body, locks the screen, and fills the list asynchronously from the
     * callback.
     */
    private fun RetrofitAddedfundhistory() {
        autoDepositeList.clear()
        myHideShowProgress(true);

        val jsonvalues = JsonObject()
        // The body carries a fresh app key, a fixed environment value, and the session user id as
        // the unique token.
        jsonvalues.addProperty("app_key", AppKeyHolderClass().appKey)
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        val retrofitClient = RetrofitClient.getService()
        retrofitClient.Addfund_fundAdded_HistoryApi(jsonvalues)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    myHideShowProgress(false);
                    autoDepositeList.clear()
                    if (response.isSuccessful) {
                        // JsonElement.toString gives JSON text with quotes, so they are stripped
                        // here. A null body yields the text "null", which fails the "true" check
                        // and shows the empty-state view.
                        var status = response.body()?.get("status").toString()
                            .replace("\"", "")
                        val msg =
                            response.body()?.get("msg").toString().replace("\"", "")
                        if (status == "true") {
                            val autodeposteHistoryList =
                                response.body()!!.getAsJsonArray("result")
                            val manualdeposteHistoryList =
                                response.body()!!.getAsJsonArray("mannualdeposite")
                            // The empty-state view only appears when both arrays are empty, yet an
                            // adapter is still attached below with no rows.
                            if (autodeposteHistoryList.size() == 0 && manualdeposteHistoryList.size() == 0) {
                                noHistory.setVisibility(View.VISIBLE)
                            }
                            for (i in 0 until autodeposteHistoryList.size()) {
                                // Every element must be a JSON object, or the cast throws.
                                val depositObject = autodeposteHistoryList[i] as JsonObject
                                var amount = depositObject["amount"].toString().replace("\"", "")
                                var txn_id = depositObject["txn_id"].toString().replace("\"", "")
                                var payment_method =
                                    depositObject["payment_method"].toString().replace("\"", "")
                                var insert_date =
                                    depositObject["insert_date"].toString().replace("\"", "")
                                var fund_status =
                                    depositObject["fund_status"].toString().replace("\"", "")
                                var deposit_type = depositObject["deposit_type"].toString().replace("\"", "")
                                var reject_remark = depositObject["reject_remark"].toString().replace("\"", "")

                                // Every automatic row is tagged "Credit" and "A"; deposit_type and
                                // reject_remark come straight from the server.
                                autoDepositeList.add(
                                    AddFundHistoryDataholder(
                                        amount,
                                        insert_date, fund_status, "Credit", txn_id, payment_method,deposit_type,reject_remark,"A"
                                    )
                                )
                            }

                            // Manual requests use other field names: request_amount becomes the
                            // amount, manual_request_id the transaction id, request_status the
                            // status and remark the reject remark.
                            for (j in 0 until manualdeposteHistoryList.size()) {
                                val depositObject = manualdeposteHistoryList[j] as JsonObject
                                var amount = depositObject["request_amount"].toString().replace("\"", "")
                                var txn_id = depositObject["manual_request_id"].toString().replace("\"", "")
                                var payment_method = "Mannual"
                                var insert_date =
                                    depositObject["insert_date"].toString().replace("\"", "")
                                var fund_status = depositObject["request_status"].toString().replace("\"", "")
                                // manual requests use status codes 1 and 2 swapped relative to auto deposits
                                if (fund_status.equals("1")){
                                    fund_status="2"
                                }else if (fund_status.equals("2")){
                                    fund_status="1"
                                }
                                // Manual rows carry no deposit type from the server, so 0 is
                                // stored as text.
                                var deposit_type = 0
                                var reject_remark = depositObject["remark"].toString().replace("\"", "")

                                manualDepositeList.add(
                                    AddFundHistoryDataholder(
                                        amount,
                                        insert_date, fund_status, "Credit", txn_id, payment_method,deposit_type.toString(),reject_remark,"A"
                                    )
                                )
                            }

                            val combinedList = ArrayList<AddFundHistoryDataholder>().apply {
                                addAll(autoDepositeList)
                                addAll(manualDepositeList)
                            }
                            // The insert_date values are compared as plain strings, so the order
                            // is chronological only when every date string is laid out with its
                            // largest unit first.
                            val dataSortedListDescending = combinedList.sortedByDescending { it.getInsert_date() }

                            val adaptercalling =
                                AddFundHistoryAdapter(applicationContext, dataSortedListDescending)
                            adaptercalling.notifyDataSetChanged()
                            // A new adapter replaces the old one on each load rather than updating
                            // it in place.
                            recyclerView.setAdapter(adaptercalling)
                            myHideShowProgress(false);
                        } else {
                            // Any status other than "true" shows the empty-state view, and the
                            // list stays as it was.
                            noHistory.setVisibility(View.VISIBLE)
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Any transport failure is reported as a connection problem, and the touch
                    // block is lifted so the user can leave.
                    Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
                    myHideShowProgress(false);

                }
            })
    }

    // shows the loader and blocks touches while a request is running
    private fun myHideShowProgress(check: Boolean) {
        if (check) {
            progressBar.visibility = View.VISIBLE;
            // FLAG_NOT_TOUCHABLE makes the whole window pass touches through, including the back
            // button view, until it is cleared.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressBar.visibility = View.GONE;
            // Clearing the flag is harmless when it was never set, so this branch can run more
            // than once per request.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
