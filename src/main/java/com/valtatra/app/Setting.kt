/*
 * Lets the user turn notifications on or off. The switch starts from the session's stored
 * notificationStatus, and each toggle sends the new state to the server as "1" or "0". The stored
 * value is updated only when the HTTP response is successful, and the server's msg is then shown
 * as a toast. While a request is pending, a progress overlay shows and touches are blocked.
 */
package com.valtatra.app

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Setting : AppCompatActivity() {
    lateinit var userback: ImageView
    lateinit var mainSwith: Switch
    lateinit var session: MySession
    lateinit var progressBar: RelativeLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        session = MySession(applicationContext)
        userback = findViewById(R.id.userbackbut)
        mainSwith = findViewById(R.id.switch_main)
        progressBar = findViewById(R.id.progressbar2)


        // Only the exact string "true" turns the switch on; an unset or other value leaves it off.
        if (session.notificationStatus == "true") {
            mainSwith.isChecked = true
        } else {
            mainSwith.isChecked = false
        }
        // The listener is attached after the initial state is set, so restoring the saved value
        // does not send a request.
        mainSwith.setOnCheckedChangeListener { compoundButton, b ->
            SetNotificationSetting(b)
        }

        userback.setOnClickListener { onBackPressed() }
    }

    private fun SetNotificationSetting(enabled: Boolean) {
        var status = 0
        myHideShowProgress(true)
        status = if (enabled) 1 else 0
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().appKey)
        jsonvalues.addProperty("env_type", "Prod")
        // The user id is read through MySession.get(), not the session field created in onCreate.
        jsonvalues.addProperty("unique_token",
            MySession.get().session_userid)
        jsonvalues.addProperty("notification_status", status.toString())
        val apiService = RetrofitClient.service
        val call = apiService.notification_status(jsonvalues)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                myHideShowProgress(false)
                if (response.isSuccessful) {
                    // Stored as "true" or "false", the form onCreate compares against; on failure
                    // the switch stays toggled but the stored value is unchanged.
                    session.setNotificationStatus(enabled.toString())
                    Log.d("Withdraw_response", "onResponse: ${response.body()}")
                    val Status = response.body()?.get("status").toString().replace("\"", "")
                    // A missing msg field shows the text "null".
                    val msg = response.body()?.get("msg").toString().replace("\"", "")
                    Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(
                call: Call<JsonObject?>,
                t: Throwable
            ) {
                Toast.makeText(applicationContext, "Api Error", Toast.LENGTH_LONG).show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * Same touch-blocking overlay as in PassBook; the true and false calls must be paired.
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
