/*
 * Runs the launch sequence: it asks in turn for notification, storage-management, storage and
 * package-install permissions, then checks a status endpoint, fetches an app key, compares version
 * numbers and either opens Login or offers an update. Each permission callback starts the next
 * request whatever the user answered, so the chain always ends in CheckStatus. CheckStatus hands
 * over to retrofitGetAppKey, which fills appUrl and severAppVersion before CheckForAppUpdate reads
 * them. Taking the update downloads an APK through DownloadManager and polls its progress on a
 * background thread. It posts progress to the panel on the UI thread and finally opens the file
 * with an ACTION_VIEW intent.
 */
package com.valtatra.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.gson.JsonObject

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

/**
 * Launch screen whose work is driven by callbacks rather than by onCreate directly: the permission
 * launchers, the Volley and Retrofit callbacks and the dialog buttons each trigger the next step.
 */
class Splash : AppCompatActivity() {
    private val STORAGE_PERMISSION_CODE = 100
    private val INSTALL_PACKAGES_REQUEST_CODE = 123
    private val MANAGE_STORAGE_PERMISSION_CODE = 123
    private var downloadId: Long = -1
    lateinit var updateprogressbar: RelativeLayout
    lateinit var session: MySession
    lateinit var progressMsg: TextView
    lateinit var compney_and_version: TextView

    /**
     * All four launchers are registered as property initializers, that is during construction,
     * which the Activity Result API requires before the activity reaches STARTED. The isGranted
     * value is ignored here, so a refusal still moves on to the storage-management request.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->

                askManageStoragePermission()

        }
    /**
     * Second link of the chain: whatever the answer, it continues with the storage write
     * permission.
     */
    private val stoarageManagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->

                askStoragePermission()

        }

    /**
     * Third link: after the storage answer it asks for the package-install permission.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            askAppInstallPermission()
        }

    /**
     * Last link: after the install-permission answer it starts the server checks via CheckStatus.
     */
    private val appInstallPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
           CheckStatus()
        }

    /**
     * Bound to the main looper; every lifecycle stop below clears all of its pending callbacks and
     * messages by passing null.
     */
    var handler = Handler(Looper.getMainLooper())

    /**
     * Shows a blocking notice with the given message in the maintainance_pop layout; a touch
     * outside does not close it, and no button is wired here.
     */
    fun OpenMaintancePop(message :String) {

        val alert = AlertDialog.Builder(this@Splash)
        val myview = layoutInflater.inflate(R.layout.maintainance_pop, null)
        alert.setView(myview)

        val messagetext = myview.findViewById<TextView>(R.id.maintanace_msg)
        val view = myview.findViewById<TextView>(R.id.maintanace_title)

        messagetext.setText(message)

        val alertDialog = alert.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content is set, so it precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        session = MySession(applicationContext)
        updateprogressbar =findViewById(R.id.updatepreogress)
        progressMsg = findViewById(R.id.message)
        compney_and_version = findViewById(R.id.textView)
        // Builds the label from getAppVersion; with versionName "2.3" it shows "Northwind (2.3)".
        compney_and_version.text = "Northwind (${getAppVersion(this)})"
        Log.d("theme-----", "onCreate: "+intent.getStringExtra("theme"))

            // Starts the permission chain; every later step, up to the update check, follows from
            // the launcher callbacks.
            askNotificationPermission()


    }
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
    private fun askNotificationPermission() {

                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)


    }
    private fun askManageStoragePermission() {

            stoarageManagePermissionLauncher.launch(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

    }
    private fun askStoragePermission() {

            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }
    private fun askAppInstallPermission() {
        appInstallPermissionLauncher.launch(Manifest.permission.REQUEST_INSTALL_PACKAGES)
    }
    var isKeyGet = false
    /**
     * Wraps its work in runOnUiThread so the download polling thread can call it. Passing true
     * shows the panel with mess, while false clears the text and hides the panel.
     */
    private fun UpdateProgessbar(update:Boolean,mess:String){
        runOnUiThread {
            if (update){
                updateprogressbar.visibility = View.VISIBLE
                progressMsg.text = mess
            }else{
                progressMsg.text = ""
                updateprogressbar.visibility = View.GONE
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // toString() on a null extra yields the text "null", so the toast below still shows
        // something when data or the extra is missing.
        val result_status = data?.getStringExtra("Status").toString()
        val respnse = data?.extras.toString()

        if (requestCode == 1) {
           Toast.makeText(applicationContext,"Permission = " + result_status + "---" + respnse, Toast.LENGTH_LONG).show()

        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Log.d("TAG", "onWindowFocusChanged$hasFocus")
    }
    /**
     * finish() removes the splash from the back stack, so Back from Login does not return here.
     */
    private fun GO_TO_FOR_LOGIN(){
        val i = Intent(this, Login::class.java)
        startActivity(i)
        finish()
    }

    /**
     * Posts app_domain as JSON through Volley. A true status goes on to retrofitGetAppKey, and a
     * false status only shows a toast and ends the flow. A missing or non-boolean status
     * (JSONException) and any network error also go on to retrofitGetAppKey, so only an explicit
     * false stops the start-up.
     */
    private fun CheckStatus(){
        val url = "https://api.example/get-status"
        val jsonBody = JSONObject().apply {
            put("app_domain", "client.example")

        }

        val jsonRequest = object : JsonObjectRequest(
            Method.POST, url, jsonBody,
            Response.Listener { response ->
                Log.d("CheckStatus", "JSON Response: $response")
                try {
                    val status = response.getBoolean("status")
                    if (status) {
                       retrofitGetAppKey()
                    } else {
                        Toast.makeText(applicationContext, "Something Went Wrong !", Toast.LENGTH_LONG).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    retrofitGetAppKey()
                }
            },
            Response.ErrorListener { error ->
                Log.d("CheckStatus", "Error: ${error.message}")
                retrofitGetAppKey()
            }
        ){
            // Replaces the request's headers with just Content-Type, matching the JSON body.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/json"
                return headers
            }
        }

        val Requestque = Volley.newRequestQueue(this@Splash)

        Requestque.add(jsonRequest)
    }
    /**
     * Asks for the key with env_type "Prod". The key is handled only when the HTTP call succeeds
     * and the body's status is true. The call stores appUrl and severAppVersion before calling
     * CheckForAppUpdate, which depends on both. A false status shows the server's msg; an HTTP
     * error or a failed call shows "Server Error : 101" and goes no further.
     */
    private fun retrofitGetAppKey() {
        isKeyGet = true
        val jsonValues = JsonObject()
        jsonValues.addProperty("env_type", "Prod")


        RetrofitClient.getService().AppKeyget(jsonValues).
        enqueue(object : Callback<JsonObject> {
            @SuppressLint("SuspiciousIndentation")
            override fun onResponse(call: Call<JsonObject>, response:
            retrofit2.Response<JsonObject>){
                if (response.isSuccessful) {

                    var status = response.body()?.get("status")?.asBoolean
                    var msg = response.body()?.get("msg")?.asString
                    var appv = response.body()?.get("user_current_version")?.asString
                    var url = response.body()?.get("app_link")?.asString

                    var maintainence_msg_Status = response.body()?.get("maintainence_msg_status")?.asString
                    var maintainence_msg = response.body()?.get("app_maintainence_msg")?.asString

                    if (status!!) {
                        var app_key = response.body()?.get("app_key")!!
                        var appKey = app_key.asString
                        var encrypt  = Encrypt()
                        // Transforms the raw key; encode passes the result to setAppKey on an
                        // AppKeyHolderClass instance, and cryptop discards the returned string.
                        encrypt.cryptop(appKey)

                        // String templates turn a missing value into the text "null" rather than
                        // leaving the field empty.
                        appUrl = "$url"
                        severAppVersion = "$appv"
                        CheckForAppUpdate()

                    }else{
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                    }
                      } else Toast.makeText(applicationContext, "Server Error : 101", Toast.LENGTH_LONG).show()}

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(applicationContext, "Server Error : 101", Toast.LENGTH_LONG).show()
            }
        })
    }
    /**
     * Turns the server key into the value handed to AppKeyHolderClass: the first 15 characters are
     * kept as they are and every later one is shifted by k.
     */
    private class Encrypt {

        fun cryptop(args: String) {
           val str = args
            val k = -3

            encode(str ,k)

        }



        /**
         * Needs a string of at least 15 characters, since the first loop reads indexes 0 to 14
         * unconditionally and a shorter one throws StringIndexOutOfBoundsException. From index 15
         * on, each code is shifted by k and pulled back by 26 when it leaves a letter range. With
         * k = -3: 'D' (68) becomes 65 'A'; 'B' (66) becomes 63, below 65, so it becomes 89 'Y';
         * 'b' (98) becomes 95, between 'Z' and 'a', so it becomes 121 'y'; '0' (48) becomes 45,
         * then 71 'G'.
         */
        fun encode(str: String, k: Int): String {
            var encodedString = ""
            var prefix = ""
            var i = 0
            while (i < 15) {
                val char = str[i]
                val asciiCode = char.code
                val newChar = asciiCode.toChar()
                prefix += newChar
                i++
            }

            i = 15
            while (i < str.length) {
                val char = str[i]
                val asciiCode = char.code
                val newAsciiCode = asciiCode + k
                val newChar = newAsciiCode.toChar()

                if (newAsciiCode > 122) {
                    // Above 'z': shift by 26
                    val wrappedAscii = newAsciiCode + 26  // 26 is the number of letters in the alphabet
                    val wrappedChar = wrappedAscii.toChar()
                    encodedString += wrappedChar
                } else if (newAsciiCode > 90 && newAsciiCode < 97) {
                    // Between 'Z' and 'a': shift by 26
                    val wrappedAscii = newAsciiCode + 26  // 26 is the number of letters in the alphabet
                    val wrappedChar = wrappedAscii.toChar()
                    encodedString += wrappedChar
                } else if (newAsciiCode < 65) {
                    // Below 'A': shift by 26
                    val wrappedAscii = newAsciiCode + 26  // 26 is the number of letters in the alphabet
                    val wrappedChar = wrappedAscii.toChar()
                    encodedString += wrappedChar
                } else {
                    encodedString += newChar
                }
                i++
            }

            val setKey = AppKeyHolderClass()
            setKey.setAppKey(prefix + encodedString)

            return prefix + encodedString
        }
    }
    /**
     * Splits both versions on dots and parses each part with toInt, so a part such as "0-beta"
     * throws NumberFormatException. newer is 1 when the server is ahead, -1 when it is behind and
     * null when all parts match. For app 2.0 and server 1.9, the first difference is 1 against 2,
     * giving -1, so Login opens.
     */
    private fun CheckForAppUpdate() {
        val MyAPPVersion = getAppVersion(this@Splash).split(".").map { it.toInt() }
        val ServerLatestAppVersion = severAppVersion.split(".").map { it.toInt() }
        Log.d("TAG", "CheckForAppUpdate: $MyAPPVersion" + "server v $ServerLatestAppVersion")
        // Compared part by part, a missing part counting as 0: 1.9 < 1.10 and 1.0 < 1.0.1.
        val newer = (0 until maxOf(MyAPPVersion.size, ServerLatestAppVersion.size))
            .map { ServerLatestAppVersion.getOrElse(it) { 0 }.compareTo(MyAPPVersion.getOrElse(it) { 0 }) }.firstOrNull { it != 0 }
        if (newer == 1) {
            val show: AlertDialog = showUpdateDialog("show")
            show.show()
        } else {

            GO_TO_FOR_LOGIN()
        }
    }
    /**
     * Builds the update prompt, which neither Back nor an outside touch can dismiss. Passing
     * "Hide" removes Cancel and leaves UPDATE as the only way out; CheckForAppUpdate passes
     * "show", so Cancel stays and leads to Login.
     */
    fun showUpdateDialog(checkCondition: String): AlertDialog {
        val alert = AlertDialog.Builder(this@Splash)
        val myview = layoutInflater.inflate(R.layout.custom_dialog_app_update, null)
        alert.setView(myview)
        val message = myview.findViewById<TextView>(R.id.sucessmessage)
        val cancelbut: Button = myview.findViewById(R.id.cancelBut)
        val updateBut: Button = myview.findViewById(R.id.updateBut)
        cancelbut.setText("Cancel")
        message.setText("New update is available plaese update your app !")
        updateBut.setText("UPDATE")
        if (checkCondition == "Hide") {
            cancelbut.visibility = View.GONE
        }
        val alertDialog = alert.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        cancelbut.setOnClickListener(View.OnClickListener { alertDialog.dismiss(); GO_TO_FOR_LOGIN() })
        updateBut.setOnClickListener(View.OnClickListener {
            downloadAPK(alertDialog)
        })
        return alertDialog
    }
    /**
     * Downloads appUrl to app.apk in the public Downloads directory, deleting any earlier file
     * first so the download gets the same name.
     */
    @SuppressLint("Range")
    private fun downloadAPK(dialogAppUpdater: AlertDialog?) {

        if (dialogAppUpdater != null && dialogAppUpdater.isShowing) {
            dialogAppUpdater.dismiss()
        }

        val fileName = "app.apk"
        val mDestinationUri =
            Uri.withAppendedPath(
                Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)),
                fileName
            )

        val file = File(mDestinationUri.path)
        if (file.exists()) {
            file.delete()
        }
        Log.d("downloadAPk", " file:" + file.absolutePath)
        var request = DownloadManager.Request(Uri.parse(appUrl))
        request.setDescription("Downloading new update...")
        request.setTitle(resources.getString(R.string.app_name))
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationUri(mDestinationUri)

        // get download service and enqueue file
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // This local id is the one the polling thread and openAppInstaller use.
        var downloadId = manager.enqueue(request)
        Log.d("downloadAPk", " downloadId:" + downloadId)
        UpdateProgessbar(true,"Downloading...")



        // The polling thread queries the row by id in a loop until the status is FAILED or
        // SUCCESSFUL, or until the row is gone, and then ends. Progress is downloaded over total
        // times 100: 512 of 2048 bytes gives "25% Downloading...". PENDING replaces the text with
        // "Updating...", and PAUSED keeps the percentage with "Downloading Pause".
        Thread{
            var downloading = true
            while (downloading) {
                var q = DownloadManager.Query()
                q.setFilterById(downloadId)

                val cursor = manager.query(q)
                // A download cancelled or removed from its notification leaves no row.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    UpdateProgessbar(false, "")
                    break
                }
                val bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val dl_progress = (bytes_downloaded.toFloat() / bytes_total.toFloat()) * 100.0

                var message = "${dl_progress.toInt()}% Downloading..."

                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED
                    || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                {
                    downloading = false
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PENDING){
                    message = "Updating..."
                } else if(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PAUSED) {
                    message = "${dl_progress.toInt()}% Downloading Pause"
                }

                Log.d("downloadAPk",  message);
                cursor.close()

                // Runs on every pass, including the last, so the final status text is shown before
                // the installer hides the panel.
                UpdateProgessbar(true,message)

                if (!downloading){
                    // startActivity and the view updates in openAppInstaller belong on the main
                    // thread, so the call is posted there from the polling thread.
                    runOnUiThread{
                        openAppInstaller(downloadId)
                    }
                }
            }


        }.start()

    }
    /**
     * Hides the progress panel and opens the finished download with whatever app handles its MIME
     * type. DownloadManager gives no URI for a download that did not succeed, so a failed download
     * simply returns after hiding the panel.
     */
    private fun openAppInstaller(downloadId: Long) {
        // Log the download ID
        Log.d("downloadAPk", " openAppInstaller downloadId:" + downloadId)

        UpdateProgessbar(false,"")
        // Get the DownloadManager instance
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        // Get the URI for the downloaded file
        val uriForDownloadedFile = manager.getUriForDownloadedFile(downloadId)

        // Get the MIME type for the downloaded file
        val mimeType = manager.getMimeTypeForDownloadedFile(downloadId)

        // Log the URI and MIME type
        Log.d("downloadAPk", " uriForDownloadedFile:" + uriForDownloadedFile)
        Log.d("downloadAPk", " mimeType:" + mimeType)

        // Nothing to open without a URI
        if (uriForDownloadedFile == null) {

            return
        }

        // Create an intent to view the downloaded file
        val downloadIntent = Intent(Intent.ACTION_VIEW)

        // Add flag to allow read access to the file
        downloadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Set the intent flags
        downloadIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // setDataAndType supplies the type DownloadManager reported, so the resolver can pick a
        // package installer for an APK.
        downloadIntent.setDataAndType(uriForDownloadedFile, mimeType)

        // Get a list of all activities that can handle the intent
        val resInfoList = packageManager.queryIntentActivities(
            downloadIntent, PackageManager.MATCH_DEFAULT_ONLY
        )

        // Grant URI permission to all activities that can handle the intent
        for (resolveInfo in resInfoList) {
            // Each activity that can handle the intent is granted read and write access to the
            // download URI before the activity is started.
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(packageName, uriForDownloadedFile,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        // Start the intent to open the downloaded file
        startActivity(downloadIntent)
    }


    /**
     * Set by retrofitGetAppKey and read by downloadAPK as the download source.
     */
    private var appUrl = ""
    /**
     * Set by retrofitGetAppKey and compared against the installed version in CheckForAppUpdate.
     */
    private var severAppVersion = ""
    /**
     * Returns the installed versionName and falls back to "1" only when the package lookup throws
     * NameNotFoundException.
     */
    fun getAppVersion(context: Context): String {
        var versionName: String? = "1"
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
            val versionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName!!
    }


}
