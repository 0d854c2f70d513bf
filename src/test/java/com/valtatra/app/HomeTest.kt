/*
 * Checks how Home shows and stores dashboard data, and defines the JSON builders that
 * HomeNavigationTest also uses. market() and dashboard() fill string templates whose parameters
 * set each market's status and the account-block, maintenance and device-logout flags, while
 * refresh is the balance answer that carries withdraw limits and two withdraw windows. Each test
 * hands these to Backend.answer, opens Home with Backend.home() and asserts on rows, views,
 * dialogs, call counts or MySession values.
 */
package com.valtatra.app

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.valtatra.app.session.MySession

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * All markets share the 09:00 PM open, the 10:00 PM close, empty results and msg m; only id, name,
 * open_time_sort and msg_status vary, and the chart URL ends in the id.
 */
fun market(id: String, name: String, sort: String, state: String) =
    """{"game_id":"$id","game_name":"$name","open_time":"09:00 PM","close_time":"10:00 PM","open_time_sort":"$sort",
    "open_result":"","close_result":"","msg":"m","msg_status":"$state","web_chart_url":"http://chart/$id"}"""

/** A dashboard with an open market before and one after its open time, and a closed one. */
fun dashboard(block: String = "1", maintenance: String = "0", logout: String = "0") = """{"status":true,"wallet_amt":"1250",
    "app_maintainence_msg":"Back soon","maintainence_msg_status":"$maintenance","auto_deposite_setting":"1","auto_deposite1":"1",
    "auto_deposite2":"0","manual_deposite_setting":"0","user_upi_setting":"1","whatsaap_fund_status":"1","whatsaap_fund_number":"911",
    "mobile_no":"912","whatsapp_no":"913","whatsapp_status":"1","telegram_no":"tg","share_msg":"Join me","app_link":"x",
    "user_minimum_version":"1.0","user_current_version":"1.0","withdrawStatus":"1","transfer_point_status":"1","betting_status":"1",
    "account_block_status":"$block","message":"m","link_btn_text":"l","action_btn_text":"a",
    "device_result":[{"device_id":"this-device","security_pin_status":"0","logout_status":"$logout"}],
    "result":[${market("1", "Early", "23:59:59", "1")},${market("2", "Late", "00:00:00", "1")},${market("3", "Shut", "12:00:00", "0")}]}"""

const val refresh = """{"status":true,"wallet_amt":"1300","min_transfer":"1","max_transfer":"2","min_withdrawal":"500",
    "max_withdrawal":"10000","withdraw_open_time":"09:00 AM","withdraw_close_time":"01:00 PM","withdraw_open_time2":"05:00 PM",
    "withdraw_close_time2":"09:00 PM"}"""

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val session = MySession(RuntimeEnvironment.getApplication())

    @Test
    fun showsTheMarketsAndKeepsTheDashboardSettings() {
        Backend.answer("getdashboardData" to dashboard(), "refreshAmtApi" to refresh)
        val home = Backend.home()
        // Rows in list order. Early, with msg_status 1 and open sort 23:59:59, reads Running Now;
        // Late, with msg_status 1 and 00:00:00, reads Running For Close; Shut, with msg_status 0,
        // reads Closed For Today.
        val rows = (0 until home.recyclerView.childCount).map { home.recyclerView.getChildAt(it) }
        assertEquals(listOf("Running Now", "Running For Close", "Closed For Today"),
            rows.map { it.findViewById<TextView>(R.id.marketstatus).text.toString() })
        assertEquals("1250", home.userbalancetxt.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(home.kingsarlineBtn.visibility, home.kingJackpotBtn.visibility))
        // Session values copied from the dashboard: mobile_no 912, whatsapp_no 913, withdrawStatus
        // 1, auto and manual deposit settings 1 and 0, and the WhatsApp fund status 1 and number
        // 911.
        assertEquals(listOf("912", "913", "1", "1", "0", "1", "911"), listOf(session.clint_mobileNumber, session.whatapps,
            session.withdrawStatus, session.get_auto_deposite_setting(), session.get_manual_deposite_setting(),
            session.get_whatsaapfund_setting(), session.get_whatsaapfund_number()))
    }

    @Test
    fun aBlockedAccountOrALoggedOutDeviceGoesToLogin() {
        // An account_block_status of 0 blocks the account (the default 1 does not), and
        // logout_status 1 on the device entry logs this device out; login is set again before each
        // case, so each assertFalse checks that case alone.
        for (answer in listOf(dashboard(block = "0"), dashboard(logout = "1"))) {
            session.setlogin(true)
            Backend.answer("getdashboardData" to answer, "refreshAmtApi" to refresh)
            Backend.home()
            assertFalse(session.getlogin())
            // Drains Backend.started() until it gives null and checks only the last intent, so any
            // screen Home starts before Login is ignored; last() throws if nothing was started.
            assertEquals(Login::class.java.name, generateSequence { Backend.started() }.last().component!!.className)
        }
    }

    @Test
    fun showsTheMaintenanceMessage() {
        Backend.answer("getdashboardData" to dashboard(maintenance = "1"), "refreshAmtApi" to refresh)
        Backend.home()
        // maintainence_msg_status 1 shows the popup with the app_maintainence_msg text.
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Back soon", popup.findViewById<TextView>(R.id.maintanace_msg)!!.text.toString())
    }

    @Test
    fun refreshesEveryThirtySecondsAndKeepsTheWithdrawLimits() {
        Backend.answer("getdashboardData" to dashboard(), "refreshAmtApi" to refresh)
        Backend.home()
        assertEquals(listOf("500", "10000", "09:00 AM", "01:00 PM", "05:00 PM", "09:00 PM"), listOf(session.minWithdraw, session.maxWithdraw, session.get_withdraw_open_time1(),
            session.get_withdraw_close_time1(), session.get_withdraw_open_time2(), session.get_withdraw_close_time2()))
        // Moving the main looper's clock 30 s ahead fires the periodic refresh; counting the calls
        // at launch, each endpoint has now been asked twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Backend.settle()
        assertEquals(2, Backend.count("getdashboardData"))
        assertEquals(2, Backend.count("refreshAmtApi"))
    }

    @Test
    fun fillsTheSlider() {
        Backend.answer("SliderimageApi" to """{"status":true,"sliderdata":[{"slider_image":"a.png"},{"slider_image":"b.png"}]}""")
        val home = Backend.home()
        // Only the slider is answered; imagearry keeps each slider_image in answer order.
        assertEquals(listOf("a.png", "b.png"), home.imagearry.map { it.imageUrl })
    }
}
