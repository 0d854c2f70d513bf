/*
 * Shows a menu of fund-related actions, where each row opens another activity, and hides the rows
 * whose feature flag in MySession is not the string "1". onCreate sets up the window and layout,
 * then initvalues binds the views, attaches the click listeners and applies the flags, all once
 * per activity creation. The WhatsApp row builds a prefilled chat link from the session's username
 * and mobile number. It sends that link to whichever WhatsApp package it finds installed, and
 * shows a toast when there is none.
 */
package com.valtatra.app

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valtatra.app.session.MySession

class Funds : AppCompatActivity() {
    lateinit var session: MySession
    lateinit var backButton: ImageView
    lateinit var add_fund: LinearLayout
    lateinit var add_fund_manual: LinearLayout
    lateinit var add_fund_whatsapp: LinearLayout
    lateinit var add_fund_history: LinearLayout
    lateinit var bank_details: LinearLayout
    lateinit var bank_details_history: LinearLayout
    lateinit var upi_details: LinearLayout
    lateinit var withdraw_fund: LinearLayout
    lateinit var withdraw_fund_history: LinearLayout

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before any content is set, so it stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_funds)
        initvalues()
    }

    private fun initvalues() {
        // The session has to exist before the flags are read further down; it is built on the
        // application context rather than the activity.
        session = MySession(applicationContext)
        backButton = findViewById(R.id.userbackbut)
        backButton.setOnClickListener { onBackPressed() }

        add_fund = findViewById(R.id.add_fund)
        add_fund_manual = findViewById(R.id.add_fund_manual)
        add_fund_whatsapp = findViewById(R.id.add_fund_whatsapp)
        withdraw_fund = findViewById(R.id.withdraw_fund)
        add_fund_history = findViewById(R.id.deposite_history)
        withdraw_fund_history = findViewById(R.id.withdraw_history)
        bank_details = findViewById(R.id.add_bank_details)
        bank_details_history = findViewById(R.id.bank_history)
        upi_details = findViewById(R.id.add_upi_details)

        add_fund.setOnClickListener{
            startActivity(Intent(this, FundAdd::class.java))
        }

        add_fund_manual.setOnClickListener{
            startActivity(Intent(this, ManualFundAdd::class.java))
        }

        add_fund_history.setOnClickListener{
            startActivity(Intent(this, AddMoneyHIstory::class.java))
        }

        withdraw_fund.setOnClickListener{
            startActivity(Intent(this, FundWithdraw::class.java))
        }

        withdraw_fund_history.setOnClickListener{
            startActivity(Intent(this, WithdrawMoneyHstory::class.java))
        }

        bank_details.setOnClickListener{
            startActivity(Intent(this, AddBankDetails::class.java))
        }

        bank_details_history.setOnClickListener{
            startActivity(Intent(this, BankChangeHistory::class.java))
        }

        upi_details.setOnClickListener{
            startActivity(Intent(this, UpiId::class.java))
        }

        // The flags and the WhatsApp number are read only here, so a change stored in the session
        // takes effect only when the activity is created again.
        val auto_deposite_setting = session.get_auto_deposite_setting()
        val mannual_deposite_setting = session.get_manual_deposite_setting()
        val user_upi_setting = session.get_user_upi_setting()
        val whatsaapfund_setting = session.get_whatsaapfund_setting()
        val whatsaapfund_number = session.get_whatsaapfund_number()

        Log.d("auto_deposite_setting", auto_deposite_setting + "---" + mannual_deposite_setting + "---" + user_upi_setting )

        // Any value other than exactly "1", such as "0", hides the row. A "1" leaves the
        // visibility the layout gives it.
        if (!auto_deposite_setting.equals("1"))
        {
            add_fund.visibility = View.GONE
        }

        if (!mannual_deposite_setting.equals("1"))
        {
            add_fund_manual.visibility = View.GONE
        }

            if (!user_upi_setting.equals("1"))
            {
                upi_details.visibility = View.GONE
            }

        // When this flag is not "1", the row is hidden, but its click listener below is still
        // attached.
        if (!whatsaapfund_setting.equals("1"))
        {
            add_fund_whatsapp.visibility = View.GONE
        }

        add_fund_whatsapp.setOnClickListener{
            // The number captured at creation time is passed on each tap.
            WhatAppMessage(whatsaapfund_number)
        }



    }

    /**
     * Builds a WhatsApp send link and opens it in the installed WhatsApp app. If no WhatsApp
     * package is found, or none can handle the link, it shows a toast instead.
     */
    private fun WhatAppMessage(phoneNumber:String) {

        // The message spans lines joined with \n and takes the username and mobile number from the
        // session at tap time.
        val message = "Hello sir \n" +
                "I want add money.\n" +
                "Username: " + session.session_username + "\n"+
                "Mob No: " + session.session_usermobile;
        // The phone number and message go into the phone and text query parameters of the
        // api.whatsapp.com send link.
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=$phoneNumber&text=$message")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The consumer package is tried first, then the business one. If neither is present, the
        // else branch shows a toast and returns from WhatAppMessage, so setPackage and
        // startActivity never run.
        intent.setPackage(if (isPackageInstalled("com.whatsapp", packageManager)) "com.whatsapp" else if (isPackageInstalled("com.whatsapp.w4b", packageManager)) "com.whatsapp.w4b" else {
            Toast.makeText(applicationContext, "WhatsApp is not installed !", Toast.LENGTH_LONG).show()
            return
        })
        // This check covers an installed package that has no activity for the link; its toast
        // differs from the earlier one by a second exclamation mark.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(applicationContext, "WhatsApp is not installed !!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException for an unknown package, and that
     * exception is mapped to false.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
