package com.valtatra.app

import android.content.DialogInterface

/**
 * Yes in Home's logout dialog: logs out as Home does for a device the server logs out.
 */
class LogoutConfirmListener(private val home: Home) : DialogInterface.OnClickListener {
    /**
     * The button pressed is not checked, so any click logs out.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        home.logoutSession()
    }
}
