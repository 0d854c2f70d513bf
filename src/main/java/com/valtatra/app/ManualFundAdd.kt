/*
 * Lets a user ask for a manual top-up in two steps: first they enter an amount, then they see the
 * payee UPI id and QR image and send a transaction id, a screenshot, or both. onCreate binds the
 * views through Init and starts two server requests that run at the same time. One request brings
 * the min/max amount limits, and the other brings the account details and the QR image. Both steps
 * are layouts in this one activity, switched by visibility, and the back button returns from the
 * second step to the first. The callbacks and listeners fill shared fields such as Min_amt,
 * Max_amt, screen_shot_Path and trasaction_id, which are read later when the user proceeds or
 * submits.
 */
package com.valtatra.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.drawable.toDrawable

import com.bumptech.glide.Glide
import com.valtatra.app.retrofit.AppKeyHolderClass
import com.valtatra.app.retrofit.RetrofitClient
import com.valtatra.app.session.MySession
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ManualFundAdd : AppCompatActivity() {
    lateinit var notice: TextView
    lateinit var session: MySession
    lateinit var username: TextView
    lateinit var backButton: ImageView
    lateinit var mobile_number: TextView
    lateinit var current_balance: TextView
    lateinit var progressBar: RelativeLayout
    /**
     * Both stay empty until the RetrofitGetpaymentList callback stores the server limits as text;
     * the proceed check turns them into numbers each time it runs.
     */
    var Min_amt: String = ""
    var Max_amt: String = ""
    /**
     * An empty string means no screenshot has been picked; onActivityResult sets it to a non-empty
     * value, and only the emptiness is ever tested.
     */
    lateinit var screen_shot_Path: String
    /**
     * Set only after a successful image pick; retrofitmanualpaymentRequest reads it only when
     * screen_shot_Path is non-empty, so the lateinit is never read before it is set.
     */
    lateinit var screenshotFileURi: Uri
    val PICK_IMAGE_REQUEST_CODE = 100
    lateinit var Paytment_Google_upi_option: String
    lateinit var Paytment_Phone_upi_option: String
    lateinit var Paytment_Other_upi_option: String
    lateinit var points_ED: EditText
    lateinit var proceedButton: Button
    lateinit var amount_fill_layout: RelativeLayout
    lateinit var add_money_request_layout: LinearLayout

    lateinit var Qr_code: ImageView
    lateinit var Upi_id: TextView
    lateinit var amountselected: TextView
    lateinit var user_name_selected: TextView
    lateinit var Copy_btn: AppCompatButton
    lateinit var Trasaction_Id: AppCompatEditText
    lateinit var Screen_shot: AppCompatButton
    lateinit var Submit_Request: AppCompatButton

    lateinit var Account_number:String
    lateinit var Upi_payment_id:String
    lateinit var Google_upi_payment_id:String
    lateinit var Phonepay_upi_payment_id:String
    lateinit var Ac_holder_name:String
    lateinit var Account_Holder_Name:String
    /**
     * The TextWatcher in Init copies the transaction field into this on every edit, so the Submit
     * check can test it as a plain string.
     */
    lateinit var trasaction_id:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_manual_fund_add)
        // Init must run first, because the visibility lines and every listener below use views and
        // fields that it assigns.
        Init()
        notice = findViewById(R.id.notice)
        notice.isSelected = true
        notice.visibility = View.GONE
        // Starts on the amount step; the payment step stays hidden until an amount passes the
        // range check.
        amount_fill_layout.visibility = View.VISIBLE
        add_money_request_layout.visibility = View.GONE

        // Both calls are asynchronous and return in any order, so the fields they fill cannot be
        // assumed ready when the listeners below first fire.
        RetrofitGetpaymentList()
        RetrofitGetAdminDetais()

        proceedButton.setOnClickListener {
            if (points_ED.text.isEmpty())
            {
                points_ED.error = "Enter Points"
            }
            else
            {
                // The field text is parsed as Int, and the range check below compares it with the
                // server limits; until they have come, or if they are not numbers, nothing passes.
                var amount_enterd = points_ED.text.toString().toInt()
                var max_amt_in_int = Max_amt.toIntOrNull() ?: 0
                var min_amt_in_int = Min_amt.toIntOrNull() ?: 1
                Log.d("TAG", "Amount ==== $Min_amt and $Max_amt")
                // Worked example: with limits "100" and "5000", an entry of 250 gives 250 <= 5000
                // and 250 >= 100, so it moves on to the payment step, while 50 shows the snackbar.
                // If the max field was missing, the stored text is "null", which gives 0, so every
                // entry is rejected.
                if (amount_enterd <= max_amt_in_int && amount_enterd >= min_amt_in_int)
                {
                    amount_fill_layout.visibility = View.GONE
                    add_money_request_layout.visibility = View.VISIBLE
                    // The amount shown is the raw field text, so it reads exactly as the user
                    // typed it.
                    amountselected.text = "RS "+points_ED.text
                    user_name_selected.text = session.session_username
                    points_ED.clearFocus()
                    // Hides the keyboard so it does not cover the QR code and the payment step
                    // that just appeared.
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(points_ED.windowToken, 0)
                }
                else
                {
                    ShowSnakeBar("Amount should be between $Min_amt and $Max_amt")
                }

            }

        }

        backButton.setOnClickListener {
            // isShown is true only when the layout and all its parents are visible; going back
            // keeps the entered amount and transaction text.
            if (add_money_request_layout.isShown)
            {
                amount_fill_layout.visibility = View.VISIBLE
                add_money_request_layout.visibility = View.GONE
            }
            else
            {
                onBackPressed()
            }
        }

        Copy_btn.setOnClickListener {
            copyToClipboard(Upi_id.text.toString())
        }

        Screen_shot.setOnClickListener {
            openImagePicker()
        }

        Submit_Request.setOnClickListener {
            // At least one proof is required. Both fields are set to empty strings in Init, so
            // this branch also runs when the user has neither picked an image nor typed anything.
            if (screen_shot_Path == "" && trasaction_id == "")
            {
                ShowSnakeBar("Please select Screenshot OR Enter UTR id")
                Toast.makeText(applicationContext, "Please select Screenshot OR Enter UTR id", Toast.LENGTH_LONG).show()
            }
            else
            {
                Toast.makeText(applicationContext, "Sending request to server", Toast.LENGTH_LONG).show()
                // Sends the field text directly; it matches trasaction_id because the watcher
                // copies it on every change.
                retrofitmanualpaymentRequest(points_ED.text.toString(),Trasaction_Id.text.toString())
            }
        }


    }


    /**
     * Shows a long snackbar, tinted red and moved to the top centre by changing the gravity of its
     * layout params, so that the keyboard does not hide it.
     */
    private fun ShowSnakeBar(s: String) {
        val snack = Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_LONG)
        val view = snack.getView()
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        view.layoutParams = params
        snack.setBackgroundTint(Color.RED)
        snack.show()
    }

    /**
     * Shows a notice dialog that a touch outside it does not close; its accept button only
     * dismisses it.
     */
    fun ShowWarningMessage()
    {
        val alert = AlertDialog.Builder(this)
        val myview = layoutInflater.inflate(R.layout.mannual_add_fund_warning_dialog,null)
        alert.setView(myview)
        var ConfirmBut = myview.findViewById<Button>(R.id.accept_btn)
        val dialog = alert.create()
        dialog.setCanceledOnTouchOutside(false)
        ConfirmBut.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Binds every view this activity uses, shows the user's name, mobile number and balance from
     * the session, and starts the string fields empty so the Submit check can read them before any
     * input.
     */
    private fun Init() {
        screen_shot_Path = ""
        trasaction_id = ""
        session = MySession(applicationContext)
        username = findViewById(R.id.username)
        username.text = session.session_username
        mobile_number = findViewById(R.id.mobile_number)
        mobile_number.text = session.session_usermobile
        current_balance = findViewById(R.id.currentbalancetext)
        val balance = session.userBalance
        current_balance.text = "\u20b9 " + balance
        points_ED = findViewById(R.id.addfund_apppoints)
        proceedButton = findViewById(R.id.user_proceed_Button)
        amount_fill_layout = findViewById(R.id.amount_fill_layout)
        add_money_request_layout = findViewById(R.id.money_add_layout)
        backButton = findViewById(R.id.userbackbut)

        Qr_code = findViewById(R.id.qr_code)
        Upi_id = findViewById(R.id.upi_id)
        amountselected = findViewById(R.id.amountselected)
        user_name_selected = findViewById(R.id.username_of_name)
        Copy_btn = findViewById(R.id.copy)
        Trasaction_Id = findViewById(R.id.trasaction_id)
        Screen_shot = findViewById(R.id.screen_shot)
        Submit_Request = findViewById(R.id.submit_button)

        progressBar = findViewById(R.id.progressbar2)

        // Only onTextChanged does work; the other two callbacks are required by the interface and
        // left empty.
        Trasaction_Id.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                trasaction_id = Trasaction_Id.text.toString()
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        // Runs after all the views are bound, so the notice appears over a ready screen each time
        // the activity is created.
        ShowWarningMessage()
    }

    /**
     * Posts the app key, environment and user id, and on status "true" reads the bank_details
     * object to fill the account fields and show the QR code and UPI id.
     */
    private fun RetrofitGetAdminDetais() {
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        RetrofitClient.getService().AddfundbankdetailsApi(jsonvalues)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        // JsonElement.toString keeps the quotes of a JSON string, so they are
                        // removed before comparing: a string value of true becomes "true", and a
                        // boolean true also gives "true". A missing field or body gives "null".
                        val status = response.body()?.get("status").toString().replace("\"", "")
                        val msg = response.body()?.get("msg").toString().replace("\"", "")
                        Log.d( "RetrofitGetAdminDetais","onResponse: "+ response.body())
                        if (status == "true")
                        {
                            var bank_details = response.body()?.getAsJsonObject("bank_details")
                            Ac_holder_name = bank_details?.get("ac_holder_name").toString().replace("\"","")
                            Account_number = bank_details?.get("account_number").toString().replace("\"","")
                            // The UPI id shown to the user and copied by the Copy button comes
                            // from the upi_payment_idd key.
                            Upi_payment_id = bank_details?.get("upi_payment_idd").toString().replace("\"","")
                            Google_upi_payment_id =
                                bank_details?.get("google_upi_payment_id").toString().replace("\"","")
                            Phonepay_upi_payment_id =
                                bank_details?.get("phonepay_upi_payment_id").toString().replace("\"","")
                            Account_Holder_Name = Ac_holder_name

                            var qr_link = bank_details?.get("qr_code").toString().replace("\"","")
                            // The QR image address is a fixed path with the qr_code file name
                            // added at the end.
                            SetData("https://payments.example/uploads/img/"+qr_link,Upi_payment_id)
                            myHideShowProgress(false)
                        }
                        else
                        {
                            // With any other status the overlay is hidden and the screen keeps its
                            // layout defaults.
                            myHideShowProgress(false)
                        }
                    }
                }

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


    /**
     * Fetches the amount limits and UPI option flags, and hides the overlay as soon as any
     * response arrives.
     */
    private fun RetrofitGetpaymentList() {
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        RetrofitClient.getService().Addfund_lastfundrequest_Api(jsonvalues)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    myHideShowProgress(false)
                    if (response.isSuccessful) {
                        val min_amt =
                            response.body()?.get("manual_min_amt").toString().replace("\"", "")
                        val max_amt = response.body()?.get("manual_max_amt").toString()
                            .replace("\"", "")

                        val status = response.body()?.get("status").toString().replace("\"", "")
                        val google_upi_option =
                            response.body()?.get("google_upi_option").toString().replace("\"", "")
                        val phone_upi_option =
                            response.body()?.get("phone_upi_option").toString().replace("\"", "")
                        val other_upi_option =
                            response.body()?.get("other_upi_option").toString().replace("\"", "")

                        if (status == "true") {
                            var paymentdetailarray = response.body()
                                ?.getAsJsonArray("last_req_detail")
                            var paymentdetailarray0th : JsonObject = JsonObject()

                            // The safe cast falls back to the empty object when the array is
                            // missing or empty, or when its first element is not an object.
                            paymentdetailarray0th = paymentdetailarray?.firstOrNull() as? JsonObject ?: paymentdetailarray0th
                        }
                        // The limits are stored whatever the status, so a response without status
                        // "true" still sets the range used by the proceed check.
                        Min_amt = min_amt
                        Max_amt = max_amt
                        Paytment_Google_upi_option = google_upi_option
                        Paytment_Phone_upi_option = phone_upi_option
                        Paytment_Other_upi_option = other_upi_option




                    }
                }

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


    /**
     * Builds the deposit request from the amount, the transaction id and an optional screenshot,
     * then shows the success dialog or the server message.
     */
    private fun retrofitmanualpaymentRequest(points: String, txnId: String) {
        myHideShowProgress(true)
        val jsonvalues = JsonObject()
        jsonvalues.addProperty("app_key", AppKeyHolderClass().getAppKey())
        jsonvalues.addProperty("env_type", "Prod")
        jsonvalues.addProperty("unique_token", session.session_userid)
        jsonvalues.addProperty("mannual_amount", points)
        jsonvalues.addProperty("utr_id", txnId)
        if (screen_shot_Path.length != 0)
        {
            val inputStream = contentResolver.openInputStream(screenshotFileURi)
            // Reads the whole image into memory. Base64.DEFAULT breaks the encoded text into lines
            // every 76 characters, and the server receives it that way.
            val imageData = inputStream?.use { it.readBytes() }
            val base64Image = Base64.encodeToString(imageData, Base64.DEFAULT)
            jsonvalues.addProperty("screen_shot", base64Image)
        }
        else
        {
            // When no image was picked, fixed placeholder text is sent in the screen_shot field
            // instead.
            jsonvalues.addProperty("screen_shot", "Not available !")
        }
        RetrofitClient.getService().manualAdminPaymentRequestApi(jsonvalues)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    // Hidden before the body is read, so touches come back whether the request
                    // succeeds or is refused.
                    myHideShowProgress(false)
                    if (response.isSuccessful) {
                        var msg =
                            response.body()?.get("msg").toString().replace("\"", "")
                        val status = response.body()?.get("status").toString().replace("\"", "")

                        // The success dialog follows only a status of true; otherwise msg says why.
                        if (status == "true") ShowRequestSuccessDialog()
                        else Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()

                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "API ERROR : MANNUAL FUND REQ !",
                        Toast.LENGTH_LONG
                    ).show()
                    myHideShowProgress(false)
                }

            })

    }

    /**
     * Confirms a sent request; its OK button closes the dialog and then leaves the activity
     * through onBackPressed, so the user cannot send twice from the same screen.
     */
    private fun ShowRequestSuccessDialog() {
        val alert = AlertDialog.Builder(this)
        val myview =
            layoutInflater.inflate(R.layout.mannual_deposite_request_sumbit_success_dialog, null)
        alert.setView(myview)
        var ConfirmBut = myview.findViewById<Button>(R.id.btn_okay)
        val dialog = alert.create()
        dialog.setCanceledOnTouchOutside(false)
        ConfirmBut.setOnClickListener {
            dialog.dismiss()
            onBackPressed()
        }
        dialog.show()
    }

    /**
     * Opens any app that can return an image; the result comes back to onActivityResult under
     * PICK_IMAGE_REQUEST_CODE.
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and results without data are ignored, and they
        // leave any earlier screenshot in place.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            val selectedImage: Uri? = data.data
            screenshotFileURi = selectedImage!!
            // The path text is kept only so that it is non-empty; the image bytes are read again
            // from the URI when the request is sent.
            screen_shot_Path = screenshotFileURi.path.toString()
            val inputstream = contentResolver.openInputStream(screenshotFileURi)
            val bitmap = BitmapFactory.decodeStream(inputstream)
            inputstream?.close()
            // Shows the picked image as the button background and clears the label so the preview
            // is not covered.
            bitmap?.let { Screen_shot.background = it.toDrawable(resources) }
            Screen_shot.text = ""
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches while the overlay is up. Calls are
     * not counted: with both start-up requests running, the first callback to hide the overlay
     * turns touches back on.
     */
    private fun myHideShowProgress(check: Boolean) {
        if (check) {
            progressBar.visibility = View.VISIBLE
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip, so it can be pasted into a UPI
     * app.
     */
    fun copyToClipboard(text: String) {
        val clipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("label", text)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(this, "Upi Id Copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * Glide loads the QR image in the background, shows the loading drawable from the image slider
     * library until it arrives, and shows error_images if the load fails.
     */
    private fun SetData(qrcodelink: String, upi_id: String) {
        Upi_id.text = upi_id
        Glide.with(this)
            .load(qrcodelink)
            .placeholder(com.denzcoskun.imageslider.R.drawable.loading)
            .error(R.drawable.error_images)
            .into(Qr_code)
    }


}
