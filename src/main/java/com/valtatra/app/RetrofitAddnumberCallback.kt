/*
 * Handles the reply to a number registration for Home. It hides Home's progress and toasts the
 * server's msg. On status "true" it stores the number in one of Home's three fields, chosen by
 * upi_type.
 */
package com.valtatra.app

import android.widget.Toast

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer to Home.RetrofitAddnumber: on success the number becomes Home's registered number of
 * that UPI type ("1" Paytm, "2" Google Pay, else PhonePe).
 */
class RetrofitAddnumberCallback(private val upi_type: String, private val home: Home, private val number: String) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        home.myHideShowProgress(false)
        if (response.isSuccessful) {
            // Quotes are stripped because toString of a JSON string keeps them; a missing body or
            // key gives the text null, which never equals "true".
            val status = response.body()?.get("status").toString().replace("\"", "")
            val msg = response.body()?.get("msg").toString().replace("\"", "")
            Toast.makeText(home.applicationContext, msg, Toast.LENGTH_LONG).show()
            if (status == "true") {
                when (upi_type) {
                    "1" -> home.registernumberget_Paytm = number
                    "2" -> home.registernumberget_Googlepay = number
                    else -> home.registernumberget_phonepe = number
                }
            }
        }
    }

    /**
     * Hides the progress here too, so it is cleared whether the call was answered or failed.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Toast.makeText(home.applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
        home.myHideShowProgress(false)
    }
}
