/*
 * Has no layout of its own: it asks for the chart address on creation, then either opens the web
 * view with it or toasts that there is none. It finishes in both cases.
 */
package com.valtatra.app

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.retrofit.send
import com.valtatra.app.retrofit.text
import com.valtatra.app.retrofit.toast
import com.valtatra.app.retrofit.userRequest
import com.valtatra.app.session.MySession

/**
 * Asks for the game chart's address and opens it in MeraGameDikhaWebView, as Home does for the
 * starline chart.
 */
class ChartDraw : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        send(RetrofitClient.getService().gameChartApi(userRequest(MySession(applicationContext)))) { body, _, _ ->
            val webchartsaveurl = body.text("web_chart_url")
            if (webchartsaveurl.isEmpty()) {
                toast("Chart Not Available")
            } else {
                val intent = Intent(this, MeraGameDikhaWebView::class.java)
                intent.putExtra("web_url", webchartsaveurl)
                startActivity(intent)
            }
            // Runs after either branch, so this screen never stays on the back stack once the
            // answer arrives, and back returns past it.
            finish()
        }
    }
}
