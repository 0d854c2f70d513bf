/*
 * Shows a user's bid history for one game type, fetched from a remote API for a date range and
 * rendered as one list row per bid date. On creation the activity wires its views, builds a date
 * picker whose listener refetches a single chosen day, and at once requests today's bids. Each
 * request clears the previous lists and adapter, blocks touches while a progress view is shown,
 * and posts a JSON body through the Retrofit service. A successful response is flattened into
 * Bid_Data_Model entries, grouped by bid_date, and folded into one bidHistoryHolder per date with
 * summed points and arrays of type, digit, amount and win status.
 */
package com.valtatra.app

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtatra.app.adapters.BidHistoryRecyclerAdapter
import com.valtatra.app.adapters.Bid_Data_Model
import com.valtatra.app.dataholders.bidHistoryHolder
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.gson.JsonObject
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyBidHistorys : AppCompatActivity() {
    lateinit var Titletext:TextView
    lateinit var backButton:ImageView
    lateinit var  calenderBtn : AppCompatButton
    lateinit var progressBar: View
    lateinit var session: MySession
    lateinit var noRecord: RelativeLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Holds one entry per bid from the latest response, while AdapterarrylistData holds one
     * grouped entry per date; both are cleared at the start of every request.
     */
    var Adapterarrylist=ArrayList<Bid_Data_Model>()
    var AdapterarrylistData=ArrayList<bidHistoryHolder>()
    /**
     * Read from the "GameType" extra through a string template, so an absent extra becomes the
     * text "null" in the title and in every request.
     */
    lateinit var history_of_game:String
    lateinit var calendar: Calendar
    lateinit var startdate:String
    lateinit var enddate:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_my_bid_historys)
        initvalues()
    }

    private fun initvalues() {
        Titletext=findViewById(R.id.welcometxt)
        backButton=findViewById(R.id.userbackbut)
        backButton.setOnClickListener { onBackPressed() }
        progressBar=findViewById(R.id.progressbar2)
        session = MySession(applicationContext)
        noRecord = findViewById(R.id.bidhistory_norecordfound)
        recyclerView=findViewById(R.id.bid_history_recyclerview)
        val llm= LinearLayoutManager(this)
        llm.orientation= LinearLayoutManager.VERTICAL
        recyclerView.layoutManager=llm
        calendar = Calendar.getInstance()
        calenderBtn=findViewById(R.id.calender_icon)
        // Built once with today as its initial selection; every date the user sets is handled by
        // listener.
        val StartdatePickerDialog = DatePickerDialog(
            this,
            androidx.appcompat.R.style.Theme_AppCompat,
            listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        calenderBtn.setOnClickListener {
            // The maximum is reset to the current time on each click, so days after today cannot
            // be picked.
            StartdatePickerDialog.datePicker.maxDate=System.currentTimeMillis()
            StartdatePickerDialog.show()
        }
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so day 5 of the
        // third month is written as year-3-5.
        startdate = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)+1}-${calendar.get(Calendar.DAY_OF_MONTH)}"
        enddate="${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)+1}-${calendar.get(Calendar.DAY_OF_MONTH)}"
        history_of_game = "${intent.getStringExtra("GameType")}"
        Titletext.setText(history_of_game)
        // Start and end are the same, so the first load covers only today.
        retrofitBidHistoryData(startdate,enddate)
    }

    /**
     * Property initializers run at construction, before onCreate, so this listener already exists
     * when initvalues passes it to the dialog.
     */
    private var listener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val end_date = "${year}-${monthOfYear+1}-${dayOfMonth}"
            // The picked date is sent as both bound, so a selection always shows a single day.
            retrofitBidHistoryData(end_date,end_date)
        }

    /**
     * While check is true the whole window ignores touches; every request path must call this
     * again with false or the screen stays blocked.
     */
    private fun myHideShowProgress(check: Boolean) {
        if (check) {
            progressBar.visibility = View.VISIBLE
            window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
        } else {
            progressBar.visibility = View.GONE
            window.clearFlags(FLAG_NOT_TOUCHABLE)
        }
    }
    private fun retrofitBidHistoryData(bid_from: String, bid_to: String) {
        // Old rows and the adapter are dropped before the call, so stale data never shows while
        // the new request is pending.
        noRecord.visibility = View.INVISIBLE
        Adapterarrylist.clear()
        AdapterarrylistData.clear()
        recyclerView.adapter = null
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        // The body carries the app key, a fixed environment, the session user id as token, the
        // game type and the date bounds.
        jsonvalues.addProperty("app_key", AppKeyHolderClass().appKey)
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        jsonvalues.addProperty("game_type", history_of_game)
        jsonvalues.addProperty("bid_from", bid_from)
        jsonvalues.addProperty("bid_to", bid_to)
        Log.d("sending data"," game_type=$history_of_game bid_from=$bid_from bid_to=$bid_to")
        val call = RetrofitClient.getService().bidhistoryApi(jsonvalues)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // The spinner is hidden before the success check, so a non-successful HTTP status
                // simply leaves an empty list with no message.
                myHideShowProgress(false)
                if (response.isSuccessful) {
                    // JsonElement.toString keeps the quotes of a JSON string, hence the replace; a
                    // missing body or field yields the text "null".
                    val status = "${response.body()?.get("status")}".replace("\"", "")
                    val msg = "${response.body()?.get("msg")}".replace("\"", "")
                    Log.d("dsdsds", "bidhistrory: ${response.body()}")
                    if (status == "true") {
                        val bidArray = response.body()?.getAsJsonArray("bid_data")
                        Adapterarrylist.clear()
                        // Throws if status is "true" but the body has no bid_data array.
                        for (i in 0 until bidArray!!.size()) {
                            val gameObject = bidArray.get(i) as JsonObject
                            val gamename =
                                gameObject.get("game_name").toString().replace("\"", "")
                            val pana = gameObject.get("pana").toString().replace("\"", "")
                            val win_status = gameObject.get("win_status").toString().replace("\"", "")
                            val fileter = gameObject.get("filter").toString().replace("\"", "")
                            val bid_date = gameObject.get("bid_date").toString().replace("\"", "")
                            val points = gameObject.get("points").toString().replace("\"", "")
                            val sessiontype = gameObject.get("session").toString().replace("\"", "")
                            val opendigit = gameObject.get("digits").toString().replace("\"", "")
                            val closedigit = gameObject.get("closedigits").toString().replace("\"", "")

                            Adapterarrylist.add(
                                Bid_Data_Model(history_of_game,
                                    gamename,
                                    pana,
                                    fileter,
                                    win_status,
                                    bid_date,
                                    points, sessiontype, opendigit, closedigit
                                )
                            )
                        }
                        // one history entry per bid date
                        val listOfLists: List<List<Bid_Data_Model>> =
                            Adapterarrylist.groupBy { it.bid_date }.values.toList()

                        // groupBy keeps keys in order of first appearance, so rows follow the
                        // server's order; groups are never empty, so item[0] is always present.
                        for (item in listOfLists) {
                            // Name, filter and date of a row come from the first bid of that date.
                            val gamename = item[0].gamename
                            val filter = item[0].fileter
                            val date = item[0].bid_date
                            var totalPoint = 0
                            val bid_type = ArrayList<String>()
                            val bid_digit = ArrayList<String>()
                            val bid_amount = ArrayList<String>()
                            val winStatus = ArrayList<String>()
                            for (item2 in item) {
                                val pana = item2.pana
                                // toInt throws NumberFormatException for any non-integer text,
                                // such as "10.5" or "null".
                                totalPoint+= item2.points.toInt()

                                // Type per bid: any sangam filter gives "OPEN"; the left right
                                // jodi digit filter takes the first word of pana, so "LEFT 5"
                                // gives "LEFT"; otherwise the bid's session is used.
                                if (filter.contains("sangam", true)){
                                    bid_type.add("OPEN")
                                }else if (filter.contains("left right jodi digit", true)){
                                    val type = pana.split(" ")[0]
                                    bid_type.add(type)
                                }else{
                                    bid_type.add(item2.sessiontype)
                                }
                                winStatus.add(item2.win_status)
                                // Open digit "123" and close digit "5" give "123-5"; a bid with
                                // neither adds nothing, so bid_digit can end up shorter than the
                                // other arrays.
                                if (item2.opendigit.isNotEmpty() && item2.closedigit.isNotEmpty()) {
                                    bid_digit.add(item2.opendigit + "-" + item2.closedigit)
                                }else if (item2.opendigit.isNotEmpty()){
                                    bid_digit.add(item2.opendigit)
                                }else if (item2.closedigit.isNotEmpty()){
                                    bid_digit.add(item2.closedigit)
                                }
                                bid_amount.add(item2.points)
                            }
                            AdapterarrylistData.add(
                                bidHistoryHolder(
                                    gamename, filter, date, totalPoint.toString(),
                                    bid_type.toTypedArray(),
                                    bid_digit.toTypedArray(),
                                    bid_amount.toTypedArray(),
                                    winStatus.toTypedArray()
                                )
                            )
                        }
                        // A fresh adapter is built for each successful response, which replaces
                        // the one nulled at request start.
                        val adaptercalling =
                            BidHistoryRecyclerAdapter(
                                applicationContext,
                                AdapterarrylistData,
                                true )
                        recyclerView.adapter = adaptercalling
                        adaptercalling.notifyDataSetChanged()
                    } else {
                        // A status other than "true" shows the empty-state view and the server's
                        // msg text.
                        noRecord.visibility = View.VISIBLE
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                        myHideShowProgress(false)
                    }
                }
            }

            // Called on network or conversion errors; the spinner is hidden so the window accepts
            // touches again.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
                myHideShowProgress(false)
            }
        })
    }
}
