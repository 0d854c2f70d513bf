/*
 * Loads the web_url extra in an in-screen WebView; a missing extra becomes the text null because
 * toString is called on the nullable value.
 */
package com.valtatra.app

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the chart page at extra web_url.
 */
class MeraGameDikhaWebView : AppCompatActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<ImageView>(R.id.userbackbut).setOnClickListener { onBackPressed() }
        webView = findViewById(R.id.chart_web_view)
        // A WebViewClient keeps link navigation inside this WebView rather than handing it to a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("web_url").toString())
    }
}
