package com.valtatra.app.retrofit

import android.app.Activity
import android.widget.Toast

import com.valtatra.app.session.MySession
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A request body with what every request of the user carries: the app key, "Prod" and the user's
 * unique token.
 */
fun userRequest(session: MySession): JsonObject {
    val jsonvalues = JsonObject()
    jsonvalues.addProperty("app_key", AppKeyHolderClass().appKey)
    jsonvalues.addProperty("env_type", "Prod")
    jsonvalues.addProperty("unique_token", session.session_userid)
    return jsonvalues
}

/** A field's text with its JSON quotes stripped; a missing field reads "null". */
fun JsonObject.text(name: String): String = "${get(name)}".replace("\"", "")

/**
 * Sends the call. A successful answer goes to onAnswer with its status and msg (quotes stripped);
 * a failed one says so in a toast.
 */
fun Activity.send(call: Call<JsonObject>, onAnswer: (body: JsonObject, status: String, msg: String) -> Unit) {
    // enqueue runs the call off the main thread; RetrofitClient's executor brings the callback
    // back, so onAnswer may touch views.
    call.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            val body = response.body()
            // A non-2xx answer or an empty body reaches neither onAnswer nor a toast.
            if (response.isSuccessful && body != null) {
                // With quotes stripped, {"status":true} reads "true", {"status":"1"} reads "1" and
                // {"msg":"Added"} reads "Added".
                onAnswer(body, body.text("status"), body.text("msg"))
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            // Every failure of the call shows this same text, whatever its cause.
            Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
        }
    })
}

/** Shows the server's message. */
fun Activity.toast(msg: String) {
    Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
}
