/*
 * Shows a vertical list of notifications fetched from the server. onCreate binds the views and a
 * vertical LinearLayoutManager, then getnotifications posts the app key and an environment tag
 * through RetrofitClient and fills the list in the asynchronous callback. The title and content of
 * each JSON entry become a NotificationHolder in adapterarrylist, which is handed to a new
 * NotificationAdapter once every entry is added. An empty array or a status other than true shows
 * the no_history_found view, and a network failure shows a toast.
 */
package com.valtatra.app

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtatra.app.adapters.NotificationAdapter
import com.valtatra.app.dataholders.NotificationHolder
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameNotification : AppCompatActivity()
{
    lateinit var userback: ImageView
    lateinit var recyclerView: RecyclerView
    /**
     * Only getnotifications adds to this list, and it does not clear the list first, so entries
     * from a second call would be appended after the first ones.
     */
    var adapterarrylist: ArrayList<NotificationHolder> = ArrayList()
    lateinit var progressBar: RelativeLayout
    lateinit var noNotification: RelativeLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_notification)

        progressBar = findViewById(R.id.progressbar2)
        noNotification = findViewById<RelativeLayout>(R.id.no_history_found)

        userback = findViewById<ImageView>(R.id.userbackbut)
        userback.setOnClickListener {
            onBackPressed()
        }

        recyclerView = findViewById<RecyclerView>(R.id.notifications)
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(llm)

        getnotifications()
    }

    private fun getnotifications() {

        // The progress view is shown before the request, and each callback hides it again.
        progressBar.visibility = View.VISIBLE

        //--------Retrofit Implementation-------
        val jsonValues = JsonObject()
        val keyclass = AppKeyHolderClass()
        val appkey = keyclass.getAppKey()

        // The request body is {"app_key": <key>, "env_type": "Prod"}.
        jsonValues.addProperty("app_key", appkey)
        jsonValues.addProperty("env_type", "Prod")

        // enqueue returns at once. On Android, Retrofit delivers both callbacks on the main
        // thread, which lets them change views directly.
        RetrofitClient.service.appnotifications(jsonValues).enqueue(object : Callback<JsonObject> {

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // Any HTTP response hides the progress view; only a successful one is read.
                progressBar.visibility = View.GONE
                // A non-successful HTTP code neither fills the list nor shows the empty-state
                // view, so the screen stays blank.
                if (response.isSuccessful) {
                    val response_data = response.body()
                    // toString gives JSON text, so a string status "true" arrives as "\"true\""
                    // and is stripped to true, and a boolean true prints as true. A missing status
                    // gives null, whose toString is "null", and leads to the else branch.
                    val res_status = response_data?.get("status").toString().replace("\"", "")
                    Log.d("TAG", "onResponse:appnotifications " + response)

                    if (res_status.equals("true")) {
                        val notificationArray = response_data?.getAsJsonArray("notification_content")!!

                        // An empty array shows the empty-state view, and no adapter is set.
                        if (notificationArray.size() == 0) {
                            noNotification.visibility = View.VISIBLE
                        } else {

                            for (i in 0 until notificationArray.size())
                            {
                                val notificationObject = notificationArray.get(i) as JsonObject

                            // The same quote stripping applies here: a title "Hi" prints as
                            // "\"Hi\"" and is stored as Hi.
                            val title_ = notificationObject.get("title").toString().replace("\"", "")
                            val message_ = notificationObject.get("content").toString().replace("\"", "")

                                adapterarrylist.add(
                                    NotificationHolder(
                                        title_,
                                        message_
                                    )
                                )
                            }
                            // The adapter is built once, after the loop, with the full list.
                            val adaptercalling = NotificationAdapter(
                                applicationContext,
                                adapterarrylist
                            )
                            recyclerView.adapter = adaptercalling
                        }
                    } else {
                        noNotification.visibility = View.VISIBLE
                    }
                }
            }

            // onFailure covers requests that got no HTTP response at all, such as network errors,
            // which is why the toast says Not Reachable.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                progressBar.visibility = View.GONE
                Toast.makeText(applicationContext, "Not Reachable", Toast.LENGTH_LONG).show()
            }
        })

    }
}
