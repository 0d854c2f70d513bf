/*
 * Runs the main dashboard screen. On create it binds the views and wires the drawer, bottom bar
 * and contact buttons, loads the image slider and subscribes to push notifications. While resumed,
 * it polls the server every 30 seconds. Each dashboard response is parsed into fields of this
 * activity and into the session: balance, contact numbers, deposit and withdraw settings, device
 * flags and the game list. CheckConditions then acts on those fields, either revealing the betting
 * views or sending the user back to login. Screens started from here get extras read from the last
 * poll. An update dialog walks through the storage and install permissions before DownloadManager
 * fetches an APK, and a broadcast receiver hands the finished file to the system installer.
 */
package com.valtatra.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.valtatra.app.adapters.HomeRecyclerAdapter
import com.valtatra.app.dataholders.gamedataholder
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The navigation listener is implemented only so the drawer closes on a menu item; the custom
 * drawer rows get their own click listeners in onCreate.
 */
class Home : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    companion object {
        /**
         * Assigned in onCreate, so it refers to the most recently created Home; calling get()
         * before any Home has been created throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Home

        fun get(): Home {
            return instance
        }
    }

    /**
     * Request code chosen by showdialog from the UPI type: 63254 for type 1, 25468 for type 2 and
     * 10235 for type 3. onActivityResult matches these same three values.
     */
    private var upiCode: Int = 0
    lateinit var notice: TextView
    lateinit var noticeboard: RelativeLayout
    lateinit var userbalancetxt: TextView
    lateinit var userbalancetxttop: TextView
    lateinit var homesliderimage: ImageSlider
    lateinit var recyclerView: RecyclerView
    lateinit var addfunds: AppCompatImageView
    lateinit var history: RelativeLayout
    lateinit var drawerLayout: DrawerLayout
    /**
     * Texts for showUpdateDialog. They stay "none" until a dashboard response replaces them, and a
     * key missing from that response becomes the text "null".
     */
    var updateMessage: String = "none"
    var updateLinkBtn: String = "none"
    var updateActionBtn: String = "none"
    var appUpdateCode: Int = 54225
    lateinit var navigationView: NavigationView
    lateinit var walletNavigationItem: RelativeLayout
    lateinit var gameRateNavigationItem: RelativeLayout
    lateinit var shareNavigationItem: RelativeLayout
    lateinit var contactUsNavigationItem: RelativeLayout
    lateinit var ratingNavigationItem: RelativeLayout
    lateinit var changePasswordNavigationItem: RelativeLayout
    lateinit var logoutNavigationItem: RelativeLayout
    lateinit var howToPlayNavigationItem: RelativeLayout
    lateinit var gameChartNavigationItem: RelativeLayout
    lateinit var gameStarlineChartNavigationItem: RelativeLayout
    lateinit var naviUserName: TextView
    lateinit var naviUserPhone: TextView
    lateinit var toolbar: Toolbar
    lateinit var menuhome: RelativeLayout
    lateinit var menuItemAddfunds: RelativeLayout
    lateinit var menuSetting: RelativeLayout

    lateinit var notificationicon: ImageView
    lateinit var callButton: TextView
    lateinit var walleticon: ImageView
    lateinit var wanumberButton: TextView
    lateinit var homeTelegram: TextView
    lateinit var instragrammaincotent: TextView
    lateinit var progressBar: RelativeLayout
    lateinit var bottom_nav: BottomNavigationView
    lateinit var homeBtn: ImageButton
    lateinit var add_fund_but: AppCompatButton
    lateinit var withdraw_fund_but: AppCompatButton
    lateinit var superjodi: AppCompatButton
    /**
     * Version strings filled by the dashboard response. CheckConditions strips their dots before
     * parsing, so the initial "empty" parses to null.
     */
    var appCurrentVersion: String = "empty"
    var appMinimumVersion: String = "empty"
    /**
     * Request code sent with the storage permission request and compared in
     * onRequestPermissionsResult.
     */
    private val STORAGE_PERMISSION_CODE = 100
    /**
     * Request code for the unknown-sources settings screen. When that screen returns RESULT_OK,
     * onActivityResult starts the download again.
     */
    private val INSTALL_PACKAGES_REQUEST_CODE = 123
    private val MANAGE_STORAGE_PERMISSION_CODE = 123
    lateinit var app_key: AppKeyHolderClass
    lateinit var checkaccount: CardView
    lateinit var withdrawfunds: AppCompatImageView
    lateinit var swipetorefresh: SwipeRefreshLayout
    lateinit var kingsarlineBtn: Button
    lateinit var kingJackpotBtn: Button
    lateinit var session: MySession
    lateinit var phonenumerget: String
    /**
     * Flags copied from the device_result entry whose device_id equals this device's ANDROID_ID.
     * They keep their previous value (initially "null") when no entry matches. A value of "1" in
     * either one makes CheckConditions log the user out.
     */
    var checkSecurityPin: String = "null"
    var checkLogoutStatus: String = "null"
    lateinit var checkDeviceId: String
    /**
     * Every device_id from the last dashboard response; the list is cleared and refilled on each
     * poll.
     */
    var deviceArrayList: MutableList<String> = ArrayList()
    /**
     * Status strings from the last dashboard response. They are empty until the first response
     * arrives and are forwarded as extras to the funds and wallet screens.
     */
    var Transfer_amount_status: String = ""
    var telegramNum: String = "null"
    var Betting_status: String = ""
    var Share_msg: String = ""
    var App_link: String = ""
    /**
     * Numbers registered for UPI types 1, 2 and 3. RetrofitCheckNumber fills them and showdialog
     * uses them to prefill its input.
     */
    var registernumberget_Paytm: String = ""
    var registernumberget_Googlepay: String = ""
    var registernumberget_phonepe: String = ""
    /**
     * A value of "0" here makes CheckConditions send the user to the login screen.
     */
    var Account_block_Status: String = ""
    lateinit var ThemeToggle: Switch
    /**
     * Game rows for the home list; they are cleared and rebuilt on every successful dashboard
     * response.
     */
    var Adapterarrylist = ArrayList<gamedataholder>()
    var imagearry = ArrayList<SlideModel>()
    /**
     * Main-thread handler that carries the 30-second polling loop started in onResume. onPause,
     * onStop and onDestroy remove everything posted to it.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Transfer limits refreshed by retrofitRefreshAmt. Until the first refresh arrives they are
     * empty, so an early tap on withdraw passes empty extras.
     */
    var Min_Transfer: String = ""
    var Max_Transfer: String = ""
    lateinit var Min_Withdraw: String
    lateinit var Max_Withdraw: String
    var Withdrow_Status: String = ""
    lateinit var Maintain_message: String
    lateinit var Maintain_status: String
    /**
     * The maintenance dialog currently on screen, kept so the next openMaintenancePop call can
     * dismiss it before showing a new one.
     */
    private var maintenanceDialog: AlertDialog? = null
    lateinit var Wa_number_get_Intent: String
    /**
     * While registered, the receiver sees every completed download in the system, so it acts only
     * when the broadcast's id equals downloadId. A broadcast without the extra reads as -1, which
     * cannot match an enqueued id.
     */
    private val downloadCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val downloadedID = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadedID == downloadId) {
                Log.d(
                    "TAG",
                    "onReceive: installDownloadedApk"
                )
                installDownloadedApk()
            }
        }
    }
    /**
     * Holds the id returned by DownloadManager.enqueue. It is written before the receiver is
     * registered, so the receiver always compares against the current download.
     */
    private var downloadId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, which is why this runs
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.forstatusbar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Created before initvalues and all the listeners below, because every one of them reads
        // the session.
        session = MySession(applicationContext)

        // Published here so other code can reach this activity through Home.get().
        instance = this

        notice = findViewById(R.id.movingnotification)
        // A TextView must be selected for marquee scrolling to run; the notice still starts
        // hidden.
        notice.isSelected = true
        notice.visibility = View.GONE

        homeBtn = findViewById(R.id.bottom_home_btn);
        // Reloads only the dashboard. The refresh spinner is cleared at once because the request
        // is asynchronous and its callback never touches the spinner.
        homeBtn.setOnClickListener {
            retrofitgamedata()
            swipetorefresh.isRefreshing=false
        }

        bottom_nav = findViewById(R.id.bottom_nav)
        // The selection is set before the listener is attached, so this assignment does not start
        // another screen.
        bottom_nav.selectedItemId = R.id.home
        // Returning true marks the tapped item as selected. Any item not handled here returns
        // false, and the selection stays where it was.
        bottom_nav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.mybids -> {
                    val intent = Intent(this, MyBids::class.java)
                    intent.putExtra("history_bid", "home")
                    startActivity(intent)
                    drawerLayout.closeDrawer(GravityCompat.START)
                    return@setOnItemSelectedListener true
                }
                R.id.passbook -> {
                    val intent = Intent(this, PassBook::class.java)
                    startActivity(intent)
                    drawerLayout.closeDrawer(GravityCompat.START)
                    return@setOnItemSelectedListener true
                }
                R.id.funds -> {
                    val intent = Intent(this, Funds::class.java)
                    intent.putExtra("transfer_status", Transfer_amount_status)
                    intent.putExtra("withdraw_status", Withdrow_Status)
                    startActivity(intent)
                    return@setOnItemSelectedListener true
                }
                R.id.support -> {
                    // With whatsapp_status "1", the stored number opens in WhatsApp. Otherwise the
                    // same stored value is treated as a Telegram handle when it has at most 13
                    // characters, and opened directly as a URI when it has 14 or more.
                    if (session.whatappStatus.equals("1")) {
                        whataappfunction()
                    } else {
                        if (session.whatapps.length <= 13) {
                            val telegramIntent = telegramIntent(this, session.whatapps)
                            startActivity(telegramIntent)
                        } else {
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(session.whatapps))
                            startActivity(intent)
                        }
                    }
                    return@setOnItemSelectedListener true
                }
            }
            false
        }

        toolbar = findViewById(R.id.toolbar)
        toolbar.title = ""
        menuhome = findViewById(R.id.menuhome)
        menuItemAddfunds = findViewById(R.id.menuItemAddfunds)
        menuSetting = findViewById(R.id.menuItemSetting)
        noticeboard = findViewById(R.id.noticeboard)
        // The toolbar must be installed as the action bar before initvalues builds the drawer
        // toggle on it.
        setSupportActionBar(toolbar)
        // ANDROID_ID is what identifies this device in the device_result list of each dashboard
        // response.
        checkDeviceId =
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        add_fund_but = findViewById(R.id.add_fund_but)
        withdraw_fund_but = findViewById(R.id.withdraw_fund_but)

        // initvalues assigns most of the lateinit views used by the listeners below. It must run
        // before any of them is touched, or that access throws
        // UninitializedPropertyAccessException.
        initvalues()
        // Loads the slider images once per creation; polling does not repeat this request.
        RetrofitImageslider()
        addfunds.setOnClickListener {
            val intet = Intent(this, Funds::class.java)
            startActivity(intet)
        }
        add_fund_but.setOnClickListener {
            val intent = Intent(this, FundAdd::class.java)
            startActivity(intent)
        }
        // Both withdraw entry points pass the transfer limits from the latest balance refresh and
        // the withdraw status from the latest dashboard.
        withdrawfunds.setOnClickListener {
            val intent = Intent(this, FundWithdraw::class.java)
            intent.putExtra("min_transfer", Min_Transfer)
            intent.putExtra("max_transfer", Max_Transfer)
            intent.putExtra("withdraw_status", Withdrow_Status)
            startActivity(intent)
        }
        withdraw_fund_but.setOnClickListener {
            val intent = Intent(this, FundWithdraw::class.java)
            intent.putExtra("min_transfer", Min_Transfer)
            intent.putExtra("max_transfer", Max_Transfer)
            intent.putExtra("withdraw_status", Withdrow_Status)
            startActivity(intent)
        }
        history.setOnClickListener {
            val intent = Intent(this, MyBids::class.java)
            startActivity(intent)
        }
        noticeboard.setOnClickListener {
            val intent = Intent(this, NoticeBoardActivity::class.java)
            startActivity(intent)
        }
        homeTelegram.setOnClickListener {
            // Uses the same length rule as the support item. telegramNum is "null" until the first
            // dashboard response, and those 4 characters are short enough to be taken as a handle.
            if (telegramNum.length <= 13) {
                val telegramIntent = telegramIntent(this, telegramNum)
                startActivity(telegramIntent)
            } else {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(telegramNum))
                startActivity(intent)
            }

        }
        menuhome.setOnClickListener {
            this.startActivity(Intent(this, Home::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        menuSetting.setOnClickListener {
            this.startActivity(Intent(this, Setting::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)

        }
        // Besides the transfer limits, this passes both status flags from the last dashboard
        // response to the wallet screen.
        walletNavigationItem.setOnClickListener {
            val intent = Intent(this, PassBook::class.java)
            intent.putExtra("min_transfer", Min_Transfer)
            intent.putExtra("max_transfer", Max_Transfer)
            intent.putExtra("withdraw_status", Withdrow_Status)
            intent.putExtra("transfer_status", Transfer_amount_status)
            startActivity(intent)
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        menuItemAddfunds.setOnClickListener {
            startActivity(Intent(this, Funds::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)

        }
        gameRateNavigationItem.setOnClickListener {
            startActivity(Intent(this, GameRates::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        shareNavigationItem.setOnClickListener {
            // Share_msg comes from the dashboard response, so sharing before the first response
            // sends an empty text.
            val shareintent = Intent()
            shareintent.action = Intent.ACTION_SEND
            shareintent.type = "text/plain"
            shareintent.putExtra(Intent.EXTRA_TEXT, Share_msg)
            startActivity(Intent.createChooser(shareintent, "Share Via"))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        contactUsNavigationItem.setOnClickListener {
            startActivity(Intent(this, ContactUs::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        ratingNavigationItem.setOnClickListener {
            startActivity(Intent(this, SubmitIdea::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)

        }
        changePasswordNavigationItem.setOnClickListener {
            // The "Forgot" extra set to "Mpin" opens the login screen for a PIN change instead of
            // a normal sign-in.
            val intent = Intent(this, Login::class.java)
            intent.putExtra("Forgot", "Mpin")
            startActivity(intent)
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        howToPlayNavigationItem.setOnClickListener {
            startActivity(Intent(this, HowToPlay::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        gameChartNavigationItem.setOnClickListener {
            val intent = Intent(this, ChartDraw::class.java)
            startActivity(intent)
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        gameStarlineChartNavigationItem.setOnClickListener {
            // Unlike the other drawer rows, this one leaves the drawer open. StarlineChart fetches
            // the chart link before anything is opened.
            StarlineChart()
        }
        logoutNavigationItem.setOnClickListener {

            val alert = AlertDialog.Builder(this)
                .setMessage("Are you sure want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", LogoutConfirmListener(this))
                .setNegativeButton("", null)
            alert.show()
        }
        swipetorefresh.setOnRefreshListener {
            // As with the home button, the spinner stops right after the request is queued. Only
            // the dashboard is reloaded here, not the balance refresh.
            retrofitgamedata()
            swipetorefresh.isRefreshing = false
        }
        callButton.setOnClickListener {
            // The number dialed is the button's text, which each dashboard response sets to
            // mobile_no.
            callfuntion()
        }
        wanumberButton.setOnClickListener {
            if (session.whatappStatus.equals("1")) {
                whataappfunction()
            } else {
                if (session.whatapps.length <= 13) {
                    val telegramIntent = telegramIntent(this, session.whatapps)
                    startActivity(telegramIntent)
                } else {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(session.whatapps))
                    startActivity(intent)
                }
            }
        }
        instragrammaincotent.setOnClickListener {
            Openinstragram()
        }
        userbalancetxttop.setOnClickListener {
            // The top balance label and the wallet icon both open the funds screen with the status
            // flags from the last dashboard response.
            val intet = Intent(this, Funds::class.java)
            intet.putExtra("transfer_status", Transfer_amount_status)
            intet.putExtra("withdraw_status", Withdrow_Status)
            startActivity(intet)
        }
        walleticon.setOnClickListener {
            val intet = Intent(this, Funds::class.java)
            intet.putExtra("transfer_status", Transfer_amount_status)
            intet.putExtra("withdraw_status", Withdrow_Status)
            startActivity(intet)
        }
        kingsarlineBtn.setOnClickListener {
            val intet = Intent(this, KingStarlineGames::class.java)
            startActivity(intet)
        }
        kingJackpotBtn.setOnClickListener {
            val intet = Intent(this, KingJackpotGames::class.java)
            startActivity(intet)
        }
        // Runs on every creation; NotificationSubscribe itself skips the request once the session
        // records a successful subscription.
        NotificationSubscribe()
    }

    /**
     * Fetches the starline chart link and opens it in the in-app web view. The progress overlay
     * blocks touches until one of the two callbacks clears it.
     */
    private fun StarlineChart() {
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")

        val call = RetrofitClient.getService().realstarlinegamedata(jsonvalues)

        call.enqueue(object : Callback<JsonObject> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                myHideShowProgress(false)
                if (response.isSuccessful) {
                    var webchartsaveurl  =
                        response.body()?.get("web_starline_chart_url").toString().replace("\"", "")

                    if (webchartsaveurl.isEmpty()) {
                        Toast.makeText(applicationContext, "Starline Chart Not Avalable", Toast.LENGTH_LONG).show()
                        // onBackPressed is overridden below, so this opens the exit confirmation
                        // dialog rather than leaving the screen.
                        onBackPressed()
                    } else {
                        val intent = Intent(this@Home, MeraGameDikhaWebView::class.java)
                        intent.putExtra("status", true)
                        intent.putExtra("web_url", webchartsaveurl)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * A delay of 0 makes the first poll run immediately. The Runnable then reposts itself every
     * 30000 ms, so the dashboard and balance requests repeat for as long as the activity stays
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        // Start the periodic API call
        handler.postDelayed(object : Runnable {
            override fun run() {
                retrofitgamedata()
                retrofitRefreshAmt()
                handler.postDelayed(this, 30000) // Repeat every 30 seconds
            }
        }, 0)
        Log.d("TAG", "")

    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler. That ends the
        // polling loop, which restarts only on the next onResume.
        handler.removeCallbacksAndMessages(null)
        Log.d("TAG", "")

    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null)
        Log.d("TAG", "")

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop the periodic API call when the activity is destroyed
        handler.removeCallbacksAndMessages(null)
        // The receiver is registered only while a download is pending and unregisters itself after
        // installing. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, which is ignored here.
        try {
            unregisterReceiver(downloadCompleteReceiver)
        } catch (e: IllegalArgumentException) {
        }
        Log.d("TAG", "")

    }

    /**
     * Subscribes to the push topic unless the session already says YES. The flag is saved only on
     * success, so a failed attempt is retried on the next onCreate. Every attempt shows a toast
     * with its outcome.
     */
    private fun NotificationSubscribe() {
        if (!session.notificationSubscribe.equals("YES")) {
            FirebaseMessaging.getInstance().subscribeToTopic("MB_BROTHERS")
                .addOnCompleteListener { task ->
                    var msg = "Subscribed"
                    if (!task.isSuccessful) {
                        msg = "Subscribe failed"
                    } else session.setNotificationSubscribe("YES")
                    Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Shows the dialog for a closed market. Each result time is the matching last bid time plus 10
     * minutes: a close time of "09:50 PM" becomes "10:00 PM", and the close row keeps only "10:00"
     * by splitting at the space. A time not in "hh:mm a" form makes parse throw ParseException.
     */
    fun showCloseGameDialog(openlasttimeV: String, closelasttimeV: String, gamename: String) {
        val alert = AlertDialog.Builder(this)

        val myview = layoutInflater.inflate(R.layout.game_close_dialog, null)
        alert.setView(myview)
        val confirmBut = myview.findViewById<Button>(R.id.btn_okay)
        val openResulttime: TextView = myview.findViewById(R.id.open_result_time)
        val openlasttime: TextView = myview.findViewById(R.id.open_bid_last_time)
        val closeReulttime: TextView = myview.findViewById(R.id.close_result_time)
        val closelasttime: TextView = myview.findViewById(R.id.close_bid_last_time)
        val gamename1: TextView = myview.findViewById(R.id.GameName)
        gamename1.text = gamename.uppercase(Locale.getDefault())

        // Built without an explicit locale, so the AM/PM markers are parsed and formatted in the
        // device's default locale.
        val df = SimpleDateFormat("hh:mm a")

        val date = df.parse(openlasttimeV)
        val cal = Calendar.getInstance()
        cal.time = date
        // Only the time of day is formatted, so crossing midnight simply wraps around: "11:55 PM"
        // becomes "12:05 AM".
        cal.add(Calendar.MINUTE, 10)

        val opelastTime = df.format(cal.time)
        val opelastTime1: String

        opelastTime1 = if (openlasttimeV.contains("")) {
            opelastTime.split(*charArrayOf())[0] + ""
        } else {
            opelastTime.split(*charArrayOf())[0] + ""
        }
        openResulttime.text = opelastTime1.uppercase(Locale.getDefault())
        openlasttime.text = openlasttimeV

        val date2 = df.parse(closelasttimeV)
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        cal2.add(Calendar.MINUTE, 10)

        val closelastTime = df.format(cal2.time)
        val closelastTime1: String
        closelastTime1 = if (closelasttimeV.contains("")) {
            closelastTime.split(' ')[0] + ""
        } else {
            closelastTime.split(' ')[0] + ""
        }

        closeReulttime.text = closelastTime1.uppercase(Locale.getDefault())
        closelasttime.text = closelasttimeV


        // The dialog cannot be dismissed by an outside tap, only by the okay button or by back.
        val dialog = alert.create()
        dialog.setCanceledOnTouchOutside(false)
        confirmBut.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Switches the system-wide night mode through UiModeManager, which is separate from the
     * per-app AppCompat setting that applyTheme changes.
     */
    fun setNightMode(target: Context, state: Boolean) {
        val uiManager = target.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (state) {
            uiManager.nightMode = UiModeManager.MODE_NIGHT_YES
        } else {
            uiManager.nightMode = UiModeManager.MODE_NIGHT_NO
        }
    }

    /**
     * Saves the choice in the session, switches AppCompat's default night mode and restarts the
     * app from Splash with theme=change. This Home is finished, so it does not stay behind the new
     * task.
     */
    private fun applyTheme(target: Context, nightMode: Boolean) {
        // Set the desired theme (night mode or day mode)
        if (nightMode) {
            // Set the night mode theme
            session.setTheme("NIGHT")
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            val intent = Intent(this, Splash::class.java)
            intent.putExtra("theme", "change")
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            startActivity(intent)
        } else {
            // Set the day mode theme
            session.setTheme("DAY")
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            val intent = Intent(this, Splash::class.java)
            intent.putExtra("theme", "change")
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            startActivity(intent)
        }
    }

    @Suppress("DEPRECATION")
    fun telegramIntent(context: Context, telegramnumber: String): Intent {
        val telegram = "org.telegram.messenger"
        val telegram2 = "org.thunderdog.challegram"

        try {
            context.packageManager.getPackageInfo(telegram, 0)
        } catch (e: Exception) {
            try {

                context.packageManager.getPackageInfo(telegram2, 0)
            } catch (e: Exception) {
                return Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/$telegramnumber"))
            }
        }

        try {
            return Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=$telegramnumber"))
        } catch (ignored: Exception) {
        }

        return Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/$telegramnumber"))
    }

    /**
     * The slide list is cleared before the request so that a repeated call does not append
     * duplicates. It is then filled from sliderdata and the whole list is handed to the slider at
     * once.
     */
    private fun RetrofitImageslider() {
        imagearry.clear()
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")

        val call = RetrofitClient.getService().SliderimageApi(jsonvalues)

        call.enqueue(object : Callback<JsonObject> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    if (response.body()?.get("status").toString().replace("\"", "").equals("true")) {

                        val sliderArray = response.body()!!
                            .getAsJsonArray("sliderdata")  // now you got your results as a json array
                        // Each entry's slider_image is a quoted JSON string; after the quotes are
                        // stripped it is used as the image URL, fitted to the slider.
                        var i = 0
                        while (i < sliderArray.size()) {
                            val SliderObject = sliderArray[i]
                            @Suppress("LocalVariableName") val Image_url = SliderObject.asJsonObject.get("slider_image").toString()
                                .replace("\"", "")
                            imagearry.add(
                                SlideModel(
                                    Image_url,
                                    ScaleTypes.FIT
                                )
                            )
                            i++
                        }
                        homesliderimage.setImageList(imagearry)
                        myHideShowProgress(false)
                    } else {
                        Toast.makeText(applicationContext, "No Record Found!", Toast.LENGTH_LONG)
                            .show()
                        myHideShowProgress(false)
                    }
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG)
                    .show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    private fun callfuntion() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + callButton.text)
        startActivity(intent)

    }

    /**
     * Treats only NameNotFoundException as "not installed"; any other exception from the package
     * manager propagates.
     */
    private fun isPackageInstalled(
        packageName: String,
        packageManager: PackageManager
    ): Boolean {
        return try {
            @Suppress("DEPRECATION") packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Tries the regular WhatsApp package first, then the business one, and pins the intent to
     * whichever is found. If neither is installed, it shows a toast and returns without starting
     * anything.
     */
    private fun whataappfunction() {
        val phoneNumber = session.whatapps
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=$phoneNumber")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val whatsappInstalled: Boolean = isPackageInstalled("com.whatsapp", packageManager)
        if (whatsappInstalled) {
            intent.setPackage("com.whatsapp")
        } else {
            val whatsappBusinessInstalled: Boolean = isPackageInstalled("com.whatsapp.w4b", packageManager)
            if (whatsappBusinessInstalled) {
                intent.setPackage("com.whatsapp.w4b")
            } else {
                Toast.makeText(
                    applicationContext,
                    "WhatsApp is not installed !",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        // resolveActivity confirms that the pinned package actually handles this link before the
        // intent is started.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                applicationContext,
                "WhatsApp is not installed !!",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Targets the Instagram app's URL handler directly and falls back to the web link when that
     * component cannot be found.
     */
    private fun Openinstragram() {
        val uriForApp = Uri.parse("http://instagram.com/_u/xxx")
        val intentForApp = Intent(Intent.ACTION_VIEW, uriForApp)
        val intentForBrowser =
            Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/xxx"))
        // make sure the Instagram app is sent only to Instagram's own code
        intentForApp.component = ComponentName(
            "com.instagram.android",
            "com.instagram.android.activity.UrlHandlerActivity"
        )
        try {
            startActivity(intentForApp)
        } catch (anfe: ActivityNotFoundException) {
            startActivity(intentForBrowser)
        }
    }

    @SuppressLint("DefaultLocale", "CommitPrefEdits", "NotifyDataSetChanged")
    private fun initvalues() {
        navigationView = findViewById(R.id.nav_view)
        Wa_number_get_Intent = session.getSession_Whatappnumber()
        swipetorefresh = findViewById(R.id.homeswipe_refresh)

        drawerLayout = findViewById(R.id.drawer_layout)
        progressBar = findViewById(R.id.progressbar2)
        homeTelegram = findViewById(R.id.home_telegrambut)
        notificationicon = findViewById(R.id.notificationicon)
        notificationicon.setOnClickListener {
            val intent = Intent(this, GameNotification::class.java)
            startActivity(intent)
        }
        recyclerView = findViewById(R.id.myhomerecyclerview)
        kingsarlineBtn = findViewById(R.id.king_starline)
        kingJackpotBtn = findViewById(R.id.king_jackpot)
        userbalancetxt = findViewById(R.id.userbalancetxt)
        walleticon = findViewById(R.id.walleticon)
        userbalancetxttop = findViewById(R.id.userbalancetxttop)
        homesliderimage = findViewById(R.id.home_image_slider)
        addfunds = findViewById(R.id.addfunds)
        withdrawfunds = findViewById(R.id.withdrawfunds)
        history = findViewById(R.id.history)

        walletNavigationItem = findViewById(R.id.menuItemUserWallet)
        gameRateNavigationItem = findViewById(R.id.menuItemGameRate)
        shareNavigationItem = findViewById(R.id.menuItemShare)
        contactUsNavigationItem = findViewById(R.id.menuItemContact)
        ratingNavigationItem = findViewById(R.id.menuItemRating)
        changePasswordNavigationItem = findViewById(R.id.changepin)
        logoutNavigationItem = findViewById(R.id.menuItemLogout)
        howToPlayNavigationItem = findViewById(R.id.menuItemKseKhleGame)
        gameChartNavigationItem = findViewById(R.id.menuItemGameChart)
        gameStarlineChartNavigationItem = findViewById(R.id.gameStarlineChartNavigationItem)

        naviUserName = findViewById(R.id.nav_usernametxt)
        naviUserPhone = findViewById(R.id.nav_phonenumbertxt)


        naviUserName.text = session.session_username
        naviUserPhone.text = session.session_usermobile

        callButton = findViewById(R.id.home_callbut)
        wanumberButton = findViewById(R.id.home_whatappbut)

        instragrammaincotent = findViewById(R.id.instragrammaincotent)

        // Vertical linear layout for the game rows that retrofitgamedata puts into the adapter.
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = llm
        // Links the toolbar's menu icon to the drawer; the two zeros take the place of the
        // accessibility description resources.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, 0, 0
        )
        toggle.drawerArrowDrawable.color = resources.getColor(R.color.black)

        drawerLayout.addDrawerListener(toggle)
        // syncState runs after the listener is added, so the icon matches the drawer's current
        // open or closed state.
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
        checkaccount = findViewById(R.id.wallet_detail)
        // These stay hidden until a dashboard response carries betting_status "1"; GONE also
        // removes the balance views from the layout.
        kingsarlineBtn.visibility = View.INVISIBLE
        kingJackpotBtn.visibility = View.INVISIBLE
        walletNavigationItem.visibility = View.GONE
        gameRateNavigationItem.visibility = View.GONE
        checkaccount.visibility = View.INVISIBLE
        userbalancetxt.visibility = View.GONE
        walleticon.visibility = View.GONE
        userbalancetxttop.visibility = View.GONE

        ThemeToggle = navigationView.findViewById(R.id.switchButton)
        // With state saving disabled, the framework does not restore the checked state after
        // onCreate, which would fire the listener below and restart the app. The switch state
        // therefore comes only from the session.
        ThemeToggle.isSaveEnabled = false
        // isChecked is set before the listener is attached, so restoring a saved NIGHT theme here
        // does not call applyTheme.
        if (session.theme.equals("NIGHT")) {
            ThemeToggle.isChecked = true
        }
        ThemeToggle.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            Log.d("setOnCheckedChange", "isChecked: $isChecked")
            applyTheme(this, isChecked)
        }
    }

    /**
     * Runs after every dashboard onResponse, including unsuccessful HTTP responses, so it may act
     * on values left by an earlier poll. A block status of "0" sends the user to login with the
     * task cleared. A betting status of "1" reveals the wallet and game views, and a logout or
     * security-PIN flag of "1" for this device logs out.
     */
    private fun CheckConditions() {
        Log.d("fghjkl", "Betting_status$Betting_status")
        if (Account_block_Status == "0") {
            session.setlogin(false)
            val intent = Intent(this, Login::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)

        }
        if (Betting_status == "1") {
            kingsarlineBtn.visibility = View.VISIBLE
            kingJackpotBtn.visibility = View.VISIBLE
            howToPlayNavigationItem.visibility = View.VISIBLE
            notificationicon.visibility = View.VISIBLE
            checkaccount.visibility = View.VISIBLE
            userbalancetxt.visibility = View.VISIBLE
            walleticon.visibility = View.VISIBLE
            userbalancetxttop.visibility = View.VISIBLE
            walletNavigationItem.visibility = View.VISIBLE
            gameRateNavigationItem.visibility = View.VISIBLE
            gameChartNavigationItem.visibility = View.VISIBLE
            gameStarlineChartNavigationItem.visibility = View.VISIBLE

        }
        if (checkLogoutStatus == "1") {
            Log.d("value in device", "checklogoutstatus")
            logoutSession()
        }
        if (checkSecurityPin == "1") {
            Log.d("value in device", "checkSecurity Pin")
            logoutSession()
        }
        // A device id missing from the server's list only produces log lines; nothing else
        // follows.
        if (!deviceArrayList.contains(checkDeviceId)) {
            Log.d("device_id", checkDeviceId)
            Log.d("matching", deviceArrayList.toString())
            Log.d("value in device", "deviceid match")
        }
        // Dropping the dots turns "1.2.3" into 123. The failure message from getAppVersion
        // contains no dots, so toIntOrNull returns null for it, as it does for "empty".
        val appVersionNumber: Int? = getAppVersion(this).replace(".", "").toIntOrNull()
        val currentVersionNumber: Int? = appCurrentVersion.replace(".", "").toIntOrNull()
        val minimumVersionNumber: Int? = appMinimumVersion.replace(".", "").toIntOrNull()
        Log.e(
            "versions",
            "app:$appVersionNumber , current:$currentVersionNumber, Minimum:$minimumVersionNumber "
        )
    }

    /**
     * Returns the versionName, or a fixed message on NameNotFoundException. The version code is
     * read with the call that fits the API level (longVersionCode from P onwards) but is not part
     * of the result.
     */
    fun getAppVersion(context: Context): String {
        return try {
            @Suppress("DEPRECATION")
            val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            @Suppress("DEPRECATION")
            val appVersionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).longVersionCode
                else context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionCode
            "$appVersion"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "Unable to retrieve app version"
        }
    }

    /**
     * Builds but does not show the update dialog, using the texts from the last dashboard
     * response. With "Hide", the cancel button is removed, and together with setCancelable(false)
     * that leaves update as the only way out.
     */
    fun showUpdateDialog(checkCondition: String): AlertDialog {
        val alert = AlertDialog.Builder(this)

        val myview = layoutInflater.inflate(R.layout.custom_dialog_app_update, null)
        alert.setView(myview)

        val message = myview.findViewById<TextView>(R.id.sucessmessage)
        val cancelbut = myview.findViewById<Button>(R.id.cancelBut)
        val updateBut = myview.findViewById<Button>(R.id.updateBut)
        cancelbut.text = updateActionBtn
        message.text = updateMessage
        updateBut.text = updateLinkBtn

        if (checkCondition == "Hide") {
            cancelbut.visibility = View.GONE
        }
        val dialog = alert.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        cancelbut.setOnClickListener {
            dialog.dismiss()
        }
        // Each tap stops at the first missing permission: all-files access on API 30 and above,
        // then WRITE_EXTERNAL_STORAGE, then permission to install packages. Only the install step
        // resumes the download by itself, through onActivityResult; after granting the other
        // permissions the user has to tap update again.
        updateBut.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // For Android 11 (API 30) and above
                if (!Environment.isExternalStorageManager()) {
                    requestManageStoragePermission()
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (packageManager.canRequestPackageInstalls()) {
                            downloadAndInstallApk(App_link)
                        } else {
                            requestInstallPackagesPermission()
                        }

                    } else {
                        requestStoragePermission()
                    }
                }
            } else {
                // Below Android 11
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (packageManager.canRequestPackageInstalls()) {
                        downloadAndInstallApk(App_link)
                    } else {
                        requestInstallPackagesPermission()
                    }
                } else {
                    requestStoragePermission()
                }
            }
        }

        return dialog
    }

    /**
     * Asks for read and write access in one request; the result arrives in
     * onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
     */
    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            STORAGE_PERMISSION_CODE
        )

    }

    private fun requestManageStoragePermission() {
        // All-files access is a special permission: only its settings screen grants it.
        startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + packageName)))
    }

    /**
     * The unknown-sources screen is opened for a result so that onActivityResult can start the
     * download when the user comes back with RESULT_OK.
     */
    private fun requestInstallPackagesPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.data = Uri.parse("package:" + packageName)
        startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE)
    }

    /**
     * Queues the APK download into this app's external Downloads directory under a fixed name, the
     * same name installDownloadedApk later opens. It then registers the receiver that waits for
     * completion. The system notification stays visible after the download finishes.
     */
    private fun downloadAndInstallApk(apkUrl: String) {
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(apkUrl))
            .setTitle("MBROTHERS")
            .setDescription("Downloading...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "mbrothers.apk")

        downloadId = downloadManager.enqueue(request); // Save the download ID
        // Registered only after enqueue has stored downloadId, so any completion broadcast that
        // arrives is compared against the right id.
        registerReceiver(
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    private fun installDownloadedApk() {
        val apkFileName = "mbrothers.apk"
        val apkFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName)

        val apkUri = FileProvider.getUriForFile(
            this,
            packageName + ".fileprovider",
            apkFile
        )

        Log.d("apkFile", "installDownloadedApk: $apkFile")
        Log.d("apkUri", "installDownloadedApk: $apkUri")

        val installIntent = Intent(Intent.ACTION_VIEW)

        // Set the APK URI as the data source
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")

        // Add flags to grant temporary read permission to the URI and start the installation activity
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The finally block unregisters the receiver whether or not the installer could be
        // started, so a later download needs a new call to downloadAndInstallApk.
        try {
            startActivity(installIntent)
        } catch (e: Exception) {
            // Handle any error that may occur while launching the installation intent
            e.printStackTrace()
        } finally {
            try {
                unregisterReceiver(downloadCompleteReceiver)
            } catch (e: IllegalArgumentException) {

            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 63254) {
            if (resultCode == RESULT_OK) {
                @Suppress("LocalVariableName") val Response_status = data?.getStringExtra("Result").toString()

                if (Response_status == "Success") {
                    RetrofitAddnumber(phonenumerget, "1")
                } else {
                    val snak = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Something went wrong! \n Request is not processed",
                        Snackbar.LENGTH_LONG
                    )
                    val view = snak.view
                    // Anchoring on android.R.id.content makes that FrameLayout the snackbar's
                    // parent, which is why its layout params can be cast to
                    // FrameLayout.LayoutParams and moved to the top.
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                    snak.setTextColor(Color.WHITE)
                    snak.setBackgroundTint(Color.RED)
                    snak.show()
                    @Suppress("DEPRECATION") Handler().postDelayed({

                    }, 200)
                }


            }
            if (resultCode == RESULT_CANCELED) {
                val snak = Snackbar.make(
                    findViewById(android.R.id.content),
                    "Something went wrong! \n Request is not processed",
                    Snackbar.LENGTH_LONG
                )
                val view = snak.view
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
                snak.setTextColor(Color.WHITE)
                snak.setBackgroundTint(Color.RED)
                snak.show()
                @Suppress("DEPRECATION") Handler().postDelayed({

                }, 200)
            }

        }
        if (requestCode == 10235) {
            if (resultCode == RESULT_OK) {
                @Suppress("LocalVariableName") val Response_status = data?.getStringExtra("Result").toString()

                if (Response_status == "Success") {
                    RetrofitAddnumber(phonenumerget, "3")
                } else {
                    val snak = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Something went wrong! \n Request is not processed",
                        Snackbar.LENGTH_LONG
                    )
                    val view = snak.view
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                    snak.setTextColor(Color.WHITE)
                    snak.setBackgroundTint(Color.RED)
                    snak.show()
                    @Suppress("DEPRECATION") Handler().postDelayed({

                    }, 200)
                }


            }
            if (resultCode == RESULT_CANCELED) {
                val snak = Snackbar.make(
                    findViewById(android.R.id.content),
                    "Something went wrong! \n Request is not processed",
                    Snackbar.LENGTH_LONG
                )
                val view = snak.view
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
                snak.setTextColor(Color.WHITE)
                snak.setBackgroundTint(Color.RED)
                snak.show()
                @Suppress("DEPRECATION") Handler().postDelayed({

                }, 200)
            }

        }
        if (requestCode == 25468) {
            if (resultCode == RESULT_OK) {
                @Suppress("LocalVariableName") val Response_status = data?.getStringExtra("Result").toString()

                if (Response_status == "Success") {
                    RetrofitAddnumber(phonenumerget, "2")
                } else {
                    val snak = Snackbar.make(
                        findViewById(android.R.id.content),
                        "Something went wrong! \n Request is not processed",
                        Snackbar.LENGTH_LONG
                    )
                    val view = snak.view
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                    snak.setTextColor(Color.WHITE)
                    snak.setBackgroundTint(Color.RED)
                    snak.show()
                    @Suppress("DEPRECATION") Handler().postDelayed({

                    }, 200)
                }


            }
            if (resultCode == RESULT_CANCELED) {
                val snak = Snackbar.make(
                    findViewById(android.R.id.content),
                    "Something went wrong! \n Request is not processed",
                    Snackbar.LENGTH_LONG
                )
                val view = snak.view
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
                snak.setTextColor(Color.WHITE)
                snak.setBackgroundTint(Color.RED)
                snak.show()
                @Suppress("DEPRECATION") Handler().postDelayed({

                }, 200)
            }

        }
        // Coming back from the unknown-sources screen with RESULT_OK starts the download again
        // with the App_link from the latest dashboard.
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            Log.d("TAG", "onActivityResult: INSTALL_PACKAGES_REQUEST_CODE ==")
            if (resultCode == RESULT_OK) {
                Log.d("TAG", "onActivityResult: INSTALL_PACKAGES_REQUEST_CODE ==RESULT_OK")

                downloadAndInstallApk(App_link)
            } else {
                Log.d("TAG", "onActivityResult: INSTALL_PACKAGES_REQUEST_CODE ==RESULT_Failed")
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry of grantResults is read, and only when the array is not empty.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.isNotEmpty()) {
            val grantResult = grantResults[0]
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun logoutSession() {
        Log.d("TAG", "logoutSession: logging out")
        session.setlogin(false)
        val intent = Intent(this, Login::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Shows a dialog that neither back nor an outside tap can dismiss; only the next call to this
     * method replaces it. The title view is looked up but left as the layout defines it.
     */
    fun openMaintenancePop(message: String) {
        val alert = AlertDialog.Builder(this)

        val myview = layoutInflater.inflate(R.layout.maintainance_pop, null)
        alert.setView(myview)

        val messageText = myview.findViewById<TextView>(R.id.maintanace_msg)
        val titleText = myview.findViewById<TextView>(R.id.maintanace_title)
        messageText.text = message
        val dialog = alert.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The dashboard is asked again every 30 seconds: the new message takes the old one's place.
        maintenanceDialog?.dismiss()
        maintenanceDialog = dialog
        dialog.show()
    }

    /**
     * Requests the dashboard and copies its fields into this activity and the session. These
     * include the maintenance message, wallet balance, deposit and contact settings, share text,
     * APK link, version and update texts, status flags, this device's logout and PIN flags, and
     * the game list, which rebuilds the adapter. Values are read as JSON text with the quotes
     * stripped, so a missing key arrives as the text "null".
     */
    private fun retrofitgamedata() {
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        val playerid = session.notificationToken
        jsonvalues.addProperty("player_id", playerid)
        val call = RetrofitClient.getService().getdashboardData(jsonvalues)
        call.enqueue(object : Callback<JsonObject> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                if (response.isSuccessful) {
                    Log.d("Withdraw_response", "onResponse: " + response.body())
                    if (response.body()?.get("status").toString().replace("\"", "").equals("true")) {
                        Maintain_message =
                            response.body()?.get("app_maintainence_msg").toString()
                                .replace("\"", "")
                        Maintain_status =
                            response.body()?.get("maintainence_msg_status").toString()
                                .replace("\"", "")
                        // On every poll whose status is "1" the maintenance dialog opens again;
                        // openMaintenancePop dismisses the previous one first.
                        if (Maintain_status.equals("1")) {
                            openMaintenancePop(Maintain_message)
                        }
                        val walletamt: String = response.body()?.get("wallet_amt").toString()
                            .replace("\"", "")
                        // Both balance labels are set here; between dashboard polls,
                        // retrofitRefreshAmt updates only the top label.
                        userbalancetxt.text = "" + walletamt
                        userbalancetxttop.text = "" + walletamt
                        session.setUserBalance(walletamt)
                        @Suppress("LocalVariableName") val auto_deposite_setting =
                            response.body()?.get("auto_deposite_setting").toString()
                                .replace("\"", "")
                        @Suppress("LocalVariableName") val auto_deposite1: String =
                            response.body()?.get("auto_deposite1").toString()
                                .replace("\"", "")
                        @Suppress("LocalVariableName") val auto_deposite2: String = response.body()
                            ?.get("auto_deposite2").toString().replace("\"", "")
                        @Suppress("LocalVariableName") val manual_deposite = response.body()
                            ?.get("manual_deposite_setting").toString().replace("\"", "")
                        @Suppress("LocalVariableName") val user_upi_setting = response.body()
                            ?.get("user_upi_setting").toString().replace("\"", "")
                        @Suppress("LocalVariableName") val whatsaap_fund_status =
                            response.body()?.get("whatsaap_fund_status").toString()
                                .replace("\"", "")
                        @Suppress("LocalVariableName") val whatsap_fund_number =
                            response.body()?.get("whatsaap_fund_number").toString()
                                .replace("\"", "")
                        // Within this activity, these deposit and fund settings are only written
                        // to the session, never read back.
                        session.set_auto_deposite_setting(auto_deposite_setting)
                        session.set_auto_deposite1(auto_deposite1)
                        session.set_auto_deposite2(auto_deposite2)
                        session.set_manual_deposite_setting(manual_deposite)
                        session.set_user_upi_setting(user_upi_setting)
                        session.set_whatsaapfund_setting(whatsaap_fund_status)
                        session.set_whatsaapfund_number(whatsap_fund_number)

                        val mobilenumber: String = response.body()?.get("mobile_no")
                            .toString().replace("\"", "")
                        session.setClint_mobileNumber(mobilenumber)
                        callButton.text = mobilenumber
                        val Whatappmobilenumber: String = response.body()?.get("whatsapp_no")
                            .toString().replace("\"", "")
                        val whatappStatus: String = response.body()?.get("whatsapp_status")
                            .toString().replace("\"", "")
                        session.setWhatapps(Whatappmobilenumber)
                        session.setWhatappStatus(whatappStatus)
                        wanumberButton.text = session.whatapps

                        // asString already yields the value without quotes, so no replace is
                        // needed; a missing key still ends up as the text "null".
                        telegramNum = response.body()?.get("telegram_no")?.asString.toString()
                        Log.d("", telegramNum)
                        homeTelegram.text = "Fast Results"

                        Share_msg = response.body()?.get("share_msg").toString().replace("\"", "")
                        App_link = response.body()?.get("app_link").toString().replace("\"", "")

                        // The version strings feed the dot-stripping comparison logged in
                        // CheckConditions.
                        appMinimumVersion = response.body()?.get("user_minimum_version")?.asString.toString()
                        appCurrentVersion = response.body()?.get("user_current_version")?.asString.toString()

                        Withdrow_Status = response.body()?.get("withdrawStatus").toString().replace("\"", "")
                        Log.d("", Withdrow_Status)
                        session.setWithdrawStatus(Withdrow_Status)
                        Transfer_amount_status =
                            response.body()?.get("transfer_point_status").toString()
                                .replace("\"", "")
                        Betting_status =
                            response.body()?.get("betting_status").toString().replace("\"", "")
                        Account_block_Status =
                            response.body()?.get("account_block_status")
                                .toString().replace("\"", "")
                        updateMessage = response.body()?.get("message")?.asString.toString()
                        updateLinkBtn = response.body()?.get("link_btn_text")?.asString.toString()
                        updateActionBtn = response.body()?.get("action_btn_text")?.asString.toString()
                        // For each device entry whose device_id equals this device's ANDROID_ID,
                        // its PIN and logout flags are copied. If several entries match, the last
                        // one wins; if none match, the flags keep their previous values.
                        val devicearry = response.body()!!
                            .getAsJsonArray("device_result")  // now you got your results as a json array
                        deviceArrayList.clear()
                        var j = 0
                        while (j < devicearry.size()) {
                            val deviceobject = devicearry[j]
                            val deviceget = deviceobject.asJsonObject.get("device_id").toString().replace("\"", "")
                            val checksecuritypin = deviceobject.asJsonObject.get("security_pin_status").toString()
                                .replace("\"", "")
                            val checklogin = deviceobject.asJsonObject.get("logout_status").toString()
                                .replace("\"", "")
                            if (deviceget == checkDeviceId) {
                                checkSecurityPin = checksecuritypin
                                checkLogoutStatus = checklogin
                            }
                            deviceArrayList.add(deviceget)
                            j++
                        }
                        val gameArray = response.body()!!
                            .getAsJsonArray("result")  // now you got your results as a json array
                        var i = 0
                        Adapterarrylist.clear()
                        while (i < gameArray.size()) {
                            val gameobject = gameArray[i]
                            val opentimeshort = gameobject.asJsonObject.get("open_time_sort").toString()
                                .replace("\"", "")
                            val opentime = gameobject.asJsonObject.get("open_time").toString().replace("\"", "")
                            val openshorttime = gameobject.asJsonObject.get("open_time_sort").toString()
                                .replace("\"", "")
                            val closetime = gameobject.asJsonObject.get("close_time").toString().replace("\"", "")
                            val gamename = gameobject.asJsonObject.get("game_name").toString().replace("\"", "")
                            val gameopenResult = gameobject.asJsonObject.get("open_result").toString()
                                .replace("\"", "")
                            val gamecloseResult = gameobject.asJsonObject.get("close_result").toString()
                                .replace("\"", "")
                            val resultopenandclose: String
                            // Builds the displayed result from its two halves, with asterisks
                            // standing in for a missing one. Both empty gives "***-**-***", an
                            // open half "X" alone gives "X*-***", a close half "Y" alone gives
                            // "***-*Y", and both present are joined directly as "XY".
                            if (gameopenResult.equals("") && gamecloseResult.equals("")) {
                                resultopenandclose = "***-**-***"
                            } else if (gameopenResult.equals("") && !gamecloseResult.equals("")) {
                                resultopenandclose = "***-*$gamecloseResult"
                            } else if (!gameopenResult.equals("") && gamecloseResult.equals("")) {
                                resultopenandclose = "$gameopenResult*-***"
                            } else {
                                resultopenandclose = "$gameopenResult$gamecloseResult"
                            }
                            val marketstatus = gameobject.asJsonObject.get("msg").toString().replace("\"", "")
                            val weburl = gameobject.asJsonObject.get("web_chart_url").toString().replace("\"", "")
                            val marketstate = gameobject.asJsonObject.get("msg_status").toString()
                                .replace("\"", "")
                            val game_id = gameobject.asJsonObject.get("game_id").toString().replace("\"", "")
                            // Each row also carries the current Betting_status, so every row in
                            // one response gets the same value.
                            Adapterarrylist.add(
                                gamedataholder(
                                    openshorttime,
                                    opentime,
                                    opentimeshort,
                                    closetime,
                                    gamename,
                                    resultopenandclose,
                                    marketstatus,
                                    weburl,
                                    marketstate,
                                    game_id,
                                    Betting_status
                                )
                            )
                            i++
                        }
                        // Any betting_status other than "0", including "null" for a missing key,
                        // builds the adapter with true as its third argument.
                        if (Betting_status.equals("0")) {
                            val adaptercalling =
                                HomeRecyclerAdapter(applicationContext, Adapterarrylist, false)
                            recyclerView.setHasFixedSize(true)
                            adaptercalling.notifyDataSetChanged()
                            recyclerView.adapter = adaptercalling
                        } else {
                            val adaptercalling =
                                HomeRecyclerAdapter(applicationContext, Adapterarrylist, true)
                            recyclerView.setHasFixedSize(true)
                            adaptercalling.notifyDataSetChanged()
                            recyclerView.adapter = adaptercalling
                        }
                        // The progress overlay is cleared here even though this polled request
                        // never shows it; other requests may have shown it.
                        myHideShowProgress(false)
                    } else {
                        Toast.makeText(applicationContext, "No Record Found!", Toast.LENGTH_LONG)
                            .show()
                        myHideShowProgress(false)
                    }
                }
                CheckConditions()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG)
                    .show()
                myHideShowProgress(false)
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.app_exit_layout,null)
        val buttonPositive = dialogView.findViewById<Button>(R.id.button_positive)
        val buttonNegative = dialogView.findViewById<Button>(R.id.button_negative)
        val builder = AlertDialog.Builder(this)
            .setMessage("Are you sure you want to close the application?")
            .setCancelable(false)
            .setView(dialogView)
        val dialog = builder.create()
        buttonPositive.setOnClickListener {
            this.finish()
        }

        buttonNegative.setOnClickListener {
            dialog.hide()
        }

        dialog.show()
    }

    /**
     * Besides showing the overlay, FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so
     * every path that passes true must later pass false to restore input.
     */
    fun myHideShowProgress(check: Boolean) {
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

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Drawer actions are handled by the row click listeners set in onCreate; a menu item
        // selection only closes the drawer.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }



    @Suppress("LocalVariableName")
    fun showdialog(upi_type: String): AlertDialog {
        val alert = AlertDialog.Builder(this)
        val myview = layoutInflater.inflate(R.layout.custom_dialog_box, null)
        alert.setView(myview)

        val PhoneEd = myview.findViewById<EditText>(R.id.txt_input)
        val cancelbut = myview.findViewById<Button>(R.id.btn_cancel)
        val UPIBut = myview.findViewById<Button>(R.id.btn_okay)
        val dialog = alert.create()
        if (upi_type == "1") {
            PhoneEd.setText(registernumberget_Paytm)
            upiCode = 63254
        }
        if (upi_type == "2") {
            PhoneEd.setText(registernumberget_Googlepay)
            upiCode = 25468
        }
        if (upi_type == "3") {
            PhoneEd.setText(registernumberget_phonepe)
            upiCode = 10235
        }
        dialog.setCanceledOnTouchOutside(false)
        cancelbut.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    @SuppressLint("SetTextI18n")
    private fun RetrofitAddnumber(phonegetnumer: String, upi_type: String) {
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        jsonvalues.addProperty("", upi_type)
        if (upi_type.equals("1")) {
            jsonvalues.addProperty("paytm_no", phonegetnumer)
            jsonvalues.addProperty("google_pay_no", "")
            jsonvalues.addProperty("phon_pay_no", "")
        } else if (upi_type.equals("2")) {
            jsonvalues.addProperty("paytm_no", "")
            jsonvalues.addProperty("google_pay_no", phonegetnumer)
            jsonvalues.addProperty("phon_pay_no", "")
        } else {
            jsonvalues.addProperty("paytm_no", "")
            jsonvalues.addProperty("google_pay_no", "")
            jsonvalues.addProperty("phon_pay_no", phonegetnumer)
        }


        val call =
            RetrofitClient.getService().AddusernumberAPI(jsonvalues)

        call.enqueue(RetrofitAddnumberCallback(upi_type, this, phonegetnumer))
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun RetrofitCheckNumber() {
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        val call = RetrofitClient.getService().CheckuserUpinumberAPI(jsonvalues)
        call.enqueue(object : Callback<JsonObject> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    val checkStatus = response.body()?.get("status").toString()
                        .replace("\"", "")
                    if (checkStatus.equals("true")) {

                        val paymentdetailarray =
                            response.body()!!.getAsJsonArray("payment_details")

                        // Only the first entry of payment_details is read; any further entries are
                        // ignored.
                        val itemsjsonobject = paymentdetailarray[0].asJsonObject

                        val Paytmnumber: String = itemsjsonobject.get("paytm_number").toString()
                            .replace("\"", "")
                        val GooglepayNumber: String = itemsjsonobject.get("google_pay_number").toString()
                            .replace("\"", "")
                        val phonepeNumber: String = itemsjsonobject.get("phone_pay_number").toString()
                            .replace("\"", "")

                        registernumberget_Paytm = Paytmnumber
                        registernumberget_Googlepay = GooglepayNumber
                        registernumberget_phonepe = phonepeNumber

                        myHideShowProgress(false)
                    } else {
                        myHideShowProgress(false)
                    }
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG)
                    .show()
                myHideShowProgress(false)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun retrofitRefreshAmt() {
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        val call = RetrofitClient.getService().refreshAmtApi(jsonvalues)
        call.enqueue(object : Callback<JsonObject> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                myHideShowProgress(false)
                if (response.isSuccessful) {
                    val checkStatus = response.body()?.get("status").toString()
                        .replace("\"", "")
                    val msg = response.body()?.get("msg").toString()
                        .replace("\"", "")
                    if (checkStatus.equals("true")) {
                        val walletamt = response.body()?.get("wallet_amt")
                            .toString().replace("\"", "")
                        // The balance is written to the session and read back, so the top label
                        // shows exactly what the session stored.
                        session.setUserBalance(walletamt)
                        val amount: String = session.userBalance
                        userbalancetxttop.text = "" + amount

                        val minTransfer = response.body()?.get("min_transfer")
                            .toString().replace("\"", "")
                        val maxTransfer = response.body()?.get("max_transfer")
                            .toString().replace("\"", "")
                        val minWithdraw = response.body()?.get("min_withdrawal")
                            .toString().replace("\"", "")
                        val maxWithdraw = response.body()?.get("max_withdrawal")
                            .toString().replace("\"", "")

                        // Min_Transfer and Max_Transfer become the extras of the withdraw and
                        // wallet screens; the withdrawal limits are also saved in the session.
                        Min_Transfer = minTransfer
                        Max_Transfer = maxTransfer
                        Min_Withdraw = minWithdraw
                        Max_Withdraw = maxWithdraw
                        session.setMaxWithdraw(maxWithdraw)
                        session.setMinWithdraw(minWithdraw)

                        val openWithdrawtime1: String =
                            response.body()?.get("withdraw_open_time").toString()
                                .replace("\"", "")
                        val closeWithdrawtime1: String =
                            response.body()?.get("withdraw_close_time").toString()
                                .replace("\"", "")
                        val openWithdrawtime2: String =
                            response.body()?.get("withdraw_open_time2").toString()
                                .replace("\"", "")
                        val closeWithdrawtime2: String =
                            response.body()?.get("withdraw_close_time2").toString()
                                .replace("\"", "")

                        // Two withdrawal windows are kept as open and close pairs, each stored as
                        // the server's text with quotes removed.
                        session.set_withdraw_open_time1(openWithdrawtime1)
                        session.set_withdraw_close_time1(closeWithdrawtime1)
                        session.set_withdraw_open_time2(openWithdrawtime2)
                        session.set_withdraw_close_time2(closeWithdrawtime2)
                    } else {
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG)
                    .show()
                myHideShowProgress(false)
            }
        })
    }
}
