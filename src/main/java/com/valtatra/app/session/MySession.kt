/*
 * Stores user details and app settings in one private SharedPreferences file named "APP_KEY" and
 * reads them back. Constructing MySession opens the file, creates one shared editor and publishes
 * the object through the companion's instance, so other code reaches it with MySession.get(). Each
 * setter stages one key on that shared editor and calls commit(), which writes to disk on the
 * calling thread before returning. Each getter reads the file directly, so a value is visible as
 * soon as its setter returns. Missing string keys read as an empty string; the notification token,
 * night mode and login flag have their own defaults.
 */
package com.valtatra.app.session

import android.content.Context
import android.content.SharedPreferences

/**
 * The context is used only to open the preferences file and is not kept. Any key can be read
 * before it was ever set, and the getter then returns its default.
 */
class MySession(context: Context) {
    /**
     * Holds the opened preferences file for the object's lifetime. The init block sets it, so
     * every access asserts non-null with !!.
     */
    private var SharedPreferences: SharedPreferences? = null
    /**
     * One editor shared by every setter. Each setter puts a single key and commits at once, so no
     * edit stays pending between calls.
     */
    private var sharedPrefEditor: SharedPreferences.Editor? = null

    init {
        // Each construction replaces the shared instance, so get() returns whichever MySession was
        // built most recently.
        instance = this
        SharedPreferences = context.getSharedPreferences("APP_KEY", Context.MODE_PRIVATE)
        // Creating the editor here lets every setter reuse it instead of calling edit() each time.
        sharedPrefEditor = SharedPreferences!!.edit()
        sharedPrefEditor!!.apply()
    }

    fun setNotificationToken(token: String) {
        sharedPrefEditor!!.putString("N_TOKEN", token)
        sharedPrefEditor!!.commit()
    }

    /**
     * Unlike the other string getters this one is nullable and is not wrapped in valueOf. An unset
     * token reads as "".
     */
    val notificationToken: String?
        get() = SharedPreferences!!.getString("N_TOKEN", "")

    fun setNightTheme(nightMode: Boolean) {
        sharedPrefEditor!!.putBoolean("NIGHT_MODE", nightMode)
        sharedPrefEditor!!.commit()
    }

    /**
     * Before setNightTheme is called, this reads as false. It is stored under "NIGHT_MODE",
     * separate from the string stored by setTheme.
     */
    val nightTheme: Boolean
        get() = SharedPreferences!!.getBoolean("NIGHT_MODE", false)

    fun setlogin(login: Boolean) {
        sharedPrefEditor!!.putBoolean("KEY_LOGIN", login)
        sharedPrefEditor!!.commit()
    }

    /**
     * Reads false until setlogin(true) has been committed.
     */
    fun getlogin(): Boolean {
        return SharedPreferences!!.getBoolean("KEY_LOGIN", false)
    }

    fun setSession_username(USERNAME: String) {
        sharedPrefEditor!!.putString("USER_NAME", USERNAME)
        sharedPrefEditor!!.commit()
    }
    fun setSession_userid(USERID: String) {
        // The user id is stored under the key "unique_token", and session_userid reads it from
        // that same key.
        sharedPrefEditor!!.putString("unique_token", USERID)
        sharedPrefEditor!!.commit()
    }
    fun setSession_usermobile(USERMOBILE: String) {
        sharedPrefEditor!!.putString("USER_MOBILE", USERMOBILE)
        sharedPrefEditor!!.commit()
    }

    fun setSession_securitykey(securitykey: String) {
        sharedPrefEditor!!.putString("USER_Securitykey", securitykey)
        sharedPrefEditor!!.commit()
    }
    /**
     * String.valueOf turns the nullable result of getString into a non-null String. An unset key
     * gives the default "". A null would become the text "null".
     */
    fun getSession_securitykey(): String {
        return java.lang.String.valueOf(
            SharedPreferences!!.getString(
                "USER_Securitykey",
                ""
            )
        )
    }
    /**
     * Kept under "USER_WHATSAPPNUMBER", a key distinct from "WHATAPPS", "WhatappStatus" and
     * "whatsaapfund_number". Each pair of methods reads only its own key.
     */
    fun setSession_Whatappnumber(whatsappNumber: String) {
        sharedPrefEditor!!.putString("USER_WHATSAPPNUMBER", whatsappNumber)
        sharedPrefEditor!!.commit()
    }
    fun getSession_Whatappnumber(): String {
        return java.lang.String.valueOf(
            SharedPreferences!!.getString(
                "USER_WHATSAPPNUMBER",
                ""
            )
        )
    }

    // Reads the stored e-mail; nothing in this class writes it.
    fun set_user_email(): String {
        // Reads the same key and default as get_user_email, so both return identical values.
        return java.lang.String.valueOf(SharedPreferences!!.getString("USER_EMAIL", ""))
    }

    fun get_user_email(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("USER_EMAIL", ""))
    }

    /**
     * These three getters read back the keys that setSession_username, setSession_userid and
     * setSession_usermobile write.
     */
    val session_username: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("USER_NAME", ""))
    val session_userid: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("unique_token", ""))
    val session_usermobile: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("USER_MOBILE", ""))


    /**
     * The balance is stored as given, with no numeric parsing or check, and userBalance returns
     * the same string.
     */
    fun setUserBalance(USER_BALANCE: String) {
        sharedPrefEditor!!.putString("USER_BALANCE", USER_BALANCE)
        sharedPrefEditor!!.commit()
    }

    val userBalance: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("USER_BALANCE", ""))


    fun setWithdrawStatus(Item: String) {
        sharedPrefEditor!!.putString("WITHDRAW", Item)
        sharedPrefEditor!!.commit()
    }

    val withdrawStatus: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("WITHDRAW", ""))

    fun setWhatapps(Item: String) {
        sharedPrefEditor!!.putString("WHATAPPS", Item)
        sharedPrefEditor!!.commit()
    }

    val whatapps: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("WHATAPPS", ""))


    fun setWhatappStatus(Item: String) {
        sharedPrefEditor!!.putString("WhatappStatus", Item)
        sharedPrefEditor!!.commit()
    }

    val whatappStatus: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("WhatappStatus", ""))


    fun setClint_mobileNumber(Item: String) {
        sharedPrefEditor!!.putString("CLINT_MOBILE", Item)
        sharedPrefEditor!!.commit()
    }

    val clint_mobileNumber: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("CLINT_MOBILE", ""))



    /**
     * Minimum and maximum withdrawal are kept as separate strings. This class does not compare
     * them or check that either is numeric.
     */
    fun setMinWithdraw(Item: String) {
        sharedPrefEditor!!.putString("MINWITHDRAW", Item)
        sharedPrefEditor!!.commit()
    }

    val minWithdraw: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("MINWITHDRAW", ""))

    fun setMaxWithdraw(Item: String) {
        sharedPrefEditor!!.putString("MAXWITHDRAW", Item)
        sharedPrefEditor!!.commit()
    }

    val maxWithdraw: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("MAXWITHDRAW", ""))

    /**
     * The PIN is saved under "M_PIN" as the given string, and pin reads it back unchanged.
     */
    fun setPin(Item: String) {
        sharedPrefEditor!!.putString("M_PIN", Item)
        sharedPrefEditor!!.commit()
    }

    val pin: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("M_PIN", ""))

    fun setNotificationSubscribe(Item: String) {
        sharedPrefEditor!!.putString("SUBSCRIBE", Item)
        sharedPrefEditor!!.commit()
    }

    val notificationSubscribe: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("SUBSCRIBE", ""))


    fun setNotificationStatus(Item: String) {
        sharedPrefEditor!!.putString("notification_status", Item)
        sharedPrefEditor!!.commit()
    }

    val notificationStatus: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("notification_status", ""))


    /**
     * This string setting is independent of the boolean night-mode flag. Writing one never changes
     * the other.
     */
    fun setTheme(Item: String) {
        sharedPrefEditor!!.putString("THEME", Item)
        sharedPrefEditor!!.commit()
    }

    val theme: String
        get() = java.lang.String.valueOf(SharedPreferences!!.getString("THEME", ""))


    fun set_auto_deposite_setting(Item: String) {
        sharedPrefEditor!!.putString("auto_deposite_setting", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_auto_deposite_setting(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("auto_deposite_setting", ""))
    }



    /**
     * The two auto-deposit values use separate keys "auto_deposite1" and "auto_deposite2". They
     * are distinct from the "auto_deposite_setting" key above.
     */
    fun set_auto_deposite1(Item: String) {
        sharedPrefEditor!!.putString("auto_deposite1", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_auto_deposite1(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("auto_deposite1", ""))
    }


    fun set_auto_deposite2(Item: String) {
        sharedPrefEditor!!.putString("auto_deposite2", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_auto_deposite2(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("auto_deposite2", ""))
    }


    fun set_manual_deposite_setting(Item: String) {
        sharedPrefEditor!!.putString("manual_deposite_setting", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_manual_deposite_setting(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("manual_deposite_setting", ""))
    }



    fun set_user_upi_setting(Item: String) {
        sharedPrefEditor!!.putString("user_upi_setting", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_user_upi_setting(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("user_upi_setting", ""))
    }


    fun set_whatsaapfund_setting(Item: String) {
        sharedPrefEditor!!.putString("whatsaapfund_setting", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_whatsaapfund_setting(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("whatsaapfund_setting", ""))
    }


    fun set_whatsaapfund_number(Item: String) {
        sharedPrefEditor!!.putString("whatsaapfund_number", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_whatsaapfund_number(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("whatsaapfund_number", ""))
    }



    /**
     * Withdrawal times are stored as two open/close pairs with suffixes 1 and 2. Each pair is four
     * plain strings, with no time parsing or ordering check here.
     */
    fun set_withdraw_open_time1(Item: String) {
        sharedPrefEditor!!.putString("withdraw_open_time1", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_withdraw_open_time1(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("withdraw_open_time1", ""))
    }

    fun set_withdraw_close_time1(Item: String) {
        sharedPrefEditor!!.putString("withdraw_close_time1", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_withdraw_close_time1(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("withdraw_close_time1", ""))
    }


    fun set_withdraw_open_time2(Item: String) {
        sharedPrefEditor!!.putString("withdraw_open_time2", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_withdraw_open_time2(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("withdraw_open_time2", ""))
    }

    fun set_withdraw_close_time2(Item: String) {
        sharedPrefEditor!!.putString("withdraw_close_time2", Item)
        sharedPrefEditor!!.commit()
    }

    fun get_withdraw_close_time2(): String {
        return java.lang.String.valueOf(SharedPreferences!!.getString("withdraw_close_time2", ""))
    }


    companion object {
        /**
         * This stays unset until the first MySession is constructed. Reading it earlier through
         * get() throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MySession

        /**
         * Returns the shared object without creating one. The caller must have constructed
         * MySession with a Context first.
         */
        fun get(): MySession {
            return instance
        }
    }
}
