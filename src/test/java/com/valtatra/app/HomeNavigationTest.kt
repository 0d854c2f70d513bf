/*
 * Drives the Home screen under Robolectric and checks where each tap leads: market rows, drawer,
 * toolbar and card items, the bottom navigation, share and contact buttons, logout, the theme
 * switch and back. Most tests open Home through home(), click a view, then assert on the next
 * intent Backend.started() gives, on the latest dialog, toast or vibration, or on what MySession
 * holds.
 */
package com.valtatra.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.valtatra.app.session.MySession

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeNavigationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The dashboard from HomeTest.kt lists Early (id 1, open_time_sort 23:59:59) and Late (id 2,
     * 00:00:00), both with msg_status 1, then Shut (id 3, msg_status 0); the row indexes below
     * depend on this order.
     */
    private fun home(): Home {
        Backend.answer("getdashboardData" to dashboard(), "refreshAmtApi" to refresh,
            "realstarlinegamedata" to """{"status":true,"web_starline_chart_url":"http://chart/starline"}""")
        return Backend.home()
    }

    /**
     * getChildAt returns a laid-out child, so the index matches the market position while the list
     * is unscrolled and every row is laid out.
     */
    private fun row(home: Home, i: Int) = home.recyclerView.getChildAt(i)

    @Test
    fun playOpensAnOpenMarketAndExplainsAClosedOne() {
        val home = home()
        // Early is open, so Play starts AllGameFilterScreen; the open_time extra carries the sort
        // value 23:59:59, not the 09:00 PM display time, and game_type is MAIN_MARKET.
        row(home, 0).findViewById<View>(R.id.gamePlayplay).performClick()
        val play = Backend.started()!!
        assertEquals(AllGameFilterScreen::class.java.name, play.component!!.className)
        assertEquals(listOf("1", "Early", "23:59:59", "MAIN_MARKET"),
            listOf("game_id", "game_name", "open_time", "game_type").map { play.getStringExtra(it) })

        // Shut is closed, so Play vibrates for 500 ms and shows a dialog with the name in upper
        // case, the bid times as given and each result time ten minutes later, so 09:00 PM gives
        // 09:10 PM.
        row(home, 2).findViewById<View>(R.id.gamePlayplay).performClick()
        assertEquals(500L, shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("SHUT", "09:00 PM", "09:10 PM", "10:00 PM", "10:10"),
            listOf(R.id.GameName, R.id.open_bid_last_time, R.id.open_result_time, R.id.close_bid_last_time, R.id.close_result_time)
                .map { dialog.findViewById<TextView>(it)!!.text.toString() })

        row(home, 2).findViewById<View>(R.id.gameChartTV).performClick()
        assertEquals("http://chart/3", Backend.started()!!.getStringExtra("web_url"))
    }

    @Test
    fun eachItemOpensItsScreen() {
        val home = home()
        // View ids mapped to the screen each should start; several share a target, such as
        // addfunds, walleticon and userbalancetxttop all opening Funds, and changepin leads to
        // Login.
        val screens = mapOf(R.id.menuhome to Home::class, R.id.menuItemAddfunds to Funds::class, R.id.menuItemSetting to Setting::class,
            R.id.menuItemUserWallet to PassBook::class, R.id.menuItemGameRate to GameRates::class, R.id.menuItemContact to ContactUs::class,
            R.id.menuItemRating to SubmitIdea::class, R.id.changepin to Login::class, R.id.menuItemKseKhleGame to HowToPlay::class,
            R.id.menuItemGameChart to ChartDraw::class, R.id.noticeboard to NoticeBoardActivity::class,
            R.id.notificationicon to GameNotification::class, R.id.addfunds to Funds::class, R.id.withdrawfunds to FundWithdraw::class,
            R.id.add_fund_but to FundAdd::class, R.id.withdraw_fund_but to FundWithdraw::class, R.id.history to MyBids::class,
            R.id.king_starline to KingStarlineGames::class, R.id.king_jackpot to KingJackpotGames::class,
            R.id.walleticon to Funds::class, R.id.userbalancetxttop to Funds::class)
        for ((id, screen) in screens) {
            home.findViewById<View>(id).performClick()
            // The resource entry name is the failure message, so a wrong target names the view
            // that was clicked.
            assertEquals(home.resources.getResourceEntryName(id), screen.java.name, Backend.started()!!.component!!.className)
        }
        for ((item, screen) in mapOf(R.id.mybids to MyBids::class, R.id.passbook to PassBook::class, R.id.funds to Funds::class)) {
            // Setting selectedItemId runs the bottom navigation's item-selected listener as a tap
            // would, and that listener starts each screen.
            home.bottom_nav.selectedItemId = item
            assertEquals(screen.java.name, Backend.started()!!.component!!.className)
        }
    }

    @Test
    fun withdrawOpensBeforeTheLimitsHaveCome() {
        // Only the dashboard is answered, so no refreshAmtApi answer with withdraw limits has
        // arrived when the button is clicked.
        Backend.answer("getdashboardData" to dashboard())
        Backend.home().findViewById<View>(R.id.withdrawfunds).performClick()
        assertEquals(FundWithdraw::class.java.name, Backend.started()!!.component!!.className)
    }

    @Test
    fun sharesCallsAndOpensChats() {
        val home = home()
        home.shareNavigationItem.performClick()
        // Share starts a chooser; the intent wrapped in its EXTRA_INTENT carries share_msg as the
        // text.
        assertEquals("Join me", Backend.started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        home.callButton.performClick()
        // Call dials mobile_no 912, and the Telegram button builds its link from telegram_no tg.
        assertEquals(Intent.ACTION_DIAL to "tel:912", Backend.started()!!.let { it.action to it.dataString })
        home.homeTelegram.performClick()
        assertEquals("http://www.telegram.me/tg", Backend.started()!!.dataString)
        home.wanumberButton.performClick()
        // Robolectric has no WhatsApp installed, so this button ends in the toast.
        assertEquals("WhatsApp is not installed !", ShadowToast.getTextOfLatestToast())
        home.gameStarlineChartNavigationItem.performClick()
        // The starline chart link comes from the realstarlinegamedata answer, so the test settles
        // before reading the started intent.
        Backend.settle()
        assertEquals("http://chart/starline", Backend.started()!!.getStringExtra("web_url"))
    }

    @Test
    fun logoutAsksThenOpensLogin() {
        val home = home()
        // Logged in first, so the later false shows that logout cleared it.
        MySession(app).setlogin(true)
        home.logoutNavigationItem.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Backend.settle()
        assertEquals(false, MySession(app).getlogin())
        assertEquals(Login::class.java.name, Backend.started()!!.component!!.className)
    }

    @Test
    fun theThemeSwitchKeepsTheChoiceAndRestarts() {
        home() // the Home below, from whose drawer the next Home was opened
        val home = Backend.launch(Home::class.java)
        home.ThemeToggle.isChecked = true
        assertEquals("NIGHT", MySession(app).theme)
        assertEquals(Splash::class.java.name, Backend.started()!!.component!!.className)
        assertTrue(home.isFinishing)
        Backend.settle() // the new night mode recreates the Home below from its saved state
        // The recreated Home's restore must leave the stored choice at NIGHT.
        assertEquals("NIGHT", MySession(app).theme)
    }

    @Test
    fun backAsksBeforeClosing() {
        val home = home()
        // Back does not finish at once: it shows a dialog, and the dialog layout's own
        // button_positive, not the AlertDialog button, finishes Home.
        home.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.button_positive)!!.performClick()
        assertTrue(home.isFinishing)
    }
}
