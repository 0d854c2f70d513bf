/*
 * Robolectric tests of the passbook, deposit history and bid history screens. pick drives a
 * screen's date picker, today formats a date the way the screens send it, and bid builds one bid's
 * JSON. The tests check the range sent first for today and then for a picked day, the rows shown,
 * how deposits are merged and how bids are grouped.
 */
package com.valtatra.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.WindowManager

import java.util.Calendar

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Picks the day in the screen's date picker. */
fun pick(calendarButton: View, year: Int, month: Int, day: Int) {
    calendarButton.performClick()
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    // updateDate takes a zero-based month, so month - 1 turns 1 into January.
    picker.updateDate(year, month - 1, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // settle lets the answer to the request made for the new day arrive.
    Backend.settle()
}

/** Today as the screens send it, the month counted from 1. */
fun today() = Calendar.getInstance().let { "${it[Calendar.YEAR]}-${it[Calendar.MONTH] + 1}-${it[Calendar.DAY_OF_MONTH]}" }

/**
 * digits is the open part and closedigits the close part; the history joins them with a dash when
 * both are set.
 */
fun bid(date: String, filter: String, pana: String, points: String, session: String, open: String, close: String) =
    """{"game_name":"Star","pana":"$pana","win_status":"0","filter":"$filter","bid_date":"$date","points":"$points",
    "session":"$session","digits":"$open","closedigits":"$close"}"""

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Test
    fun thePassbookShowsTodayThenAPickedDay() {
        Backend.answer("walletTranHistoryApi" to """{"status":true,"wallet_amt":"1","transaction_history":[{"amount":"500",
            "transaction_note":"Fund Added","insert_date":"2026-12-12","amount_status":"1","transaction_type":"1",
            "previous_amount":"750","updated_amount":"1250"}]}""")
        val passBook = Backend.launch(PassBook::class.java)
        // On launch, both ends of the range are today.
        assertEquals(listOf(today(), today()), Backend.request("walletTranHistoryApi")!!
            .let { listOf(it["passbook_from"].asString, it["passbook_to"].asString) })
        // A row reads the note and the amount, joined by two spaces.
        assertEquals(listOf("Fund Added  500"), texts(passBook.recyclerView, R.id.item_title))
        // After picking, both ends become the picked day in the same unpadded form.
        pick(passBook.calenderBtn, 2026, 1, 5)
        assertEquals(listOf("2026-1-5", "2026-1-5"),
            Backend.request("walletTranHistoryApi")!!.let { listOf(it["passbook_from"].asString, it["passbook_to"].asString) })
    }

    @Test
    fun depositsAreMergedNewestFirstWithManualCodesSwapped() {
        Backend.answer("Addfund_fundAdded_HistoryApi" to """{"status":true,"msg":"","result":[{"amount":"100","txn_id":"A1",
            "payment_method":"UPI","insert_date":"2026-12-10","fund_status":"1","deposit_type":"1","reject_remark":""}],
            "mannualdeposite":[{"request_amount":"200","manual_request_id":"M1","insert_date":"2026-12-11","request_status":"2","remark":""},
            {"request_amount":"300","manual_request_id":"M2","insert_date":"2026-12-12","request_status":"1","remark":"No UTR"}]}""")
        // Automatic deposits and manual requests merge into one list, newest first. Manual rows
        // say "Mannual" with their request id, and their codes read the other way round:
        // request_status 2 shows Success, and 1 shows Rejected with its remark. The automatic
        // fund_status 1 shows Success.
        val history = Backend.launch(AddMoneyHIstory::class.java)
        assertEquals(listOf("2026-12-12\nMannual  M2\nRejected  No UTR", "2026-12-11\nMannual  M1\nSuccess  ",
            "2026-12-10\nUPI  A1\nSuccess  "), texts(history.recyclerView))

        Backend.answer("Addfund_fundAdded_HistoryApi" to """{"status":true,"msg":"","result":[],"mannualdeposite":[]}""")
        // Two empty lists must show the no-history view.
        assertEquals(View.VISIBLE, Backend.launch(AddMoneyHIstory::class.java).noHistory.visibility)
    }

    @Test
    fun bidsAreGroupedByDateWithTheirTypesAndDigits() {
        Backend.answer("bidhistoryApi" to """{"status":true,"msg":"","bid_data":[
            ${bid("2026-12-12", "Left Right Jodi Digit", "LEFT 1", "10", "OPEN", "1", "")},
            ${bid("2026-12-12", "Left Right Jodi Digit", "RIGHT 2", "15", "OPEN", "", "2")},
            ${bid("2026-12-11", "Half Sangam", "HS", "50", "CLOSE", "123", "4")},
            ${bid("2026-12-10", "Single Digit", "SD", "5", "CLOSE", "", "")}]}""")
        val myBids = Backend.launch(MyBids::class.java)
        myBids.findViewById<View>(R.id.main_market_bids).performClick()
        // The main market row starts the history screen; its intent is launched here, and the
        // request must carry "Main Market" and today for both ends.
        val bids = Backend.launch(MyBidHistorys::class.java, Backend.started()!!)
        assertEquals(listOf("Main Market", today(), today()), Backend.request("bidhistoryApi")!!
            .let { r -> listOf("game_type", "bid_from", "bid_to").map { r[it].asString } })
        // The two Left Right Jodi bids group into one entry: 10 + 15 = 25 points, types LEFT and
        // RIGHT, and digits 1 and 2 from whichever part is set. Half Sangam joins 123 and 4 under
        // its session, and a Single Digit bid with no digits lists its session and no numbers.
        assertEquals(listOf("25 [LEFT, RIGHT] [1, 2]", "50 [OPEN] [123-4]", "5 [CLOSE] []"), bids.AdapterarrylistData.map {
            "${it.TotalPoints} ${it.Bid_TYPE_LIST.toList()} ${it.Bid_NUMBERS_LIST.toList()}" })
        // Picking a day resends the request with that day at both ends.
        pick(bids.calenderBtn, 2026, 12, 1)
        assertEquals(listOf("2026-12-1", "2026-12-1"), Backend.request("bidhistoryApi")!!.let { listOf(it["bid_from"].asString, it["bid_to"].asString) })
    }

    @Test
    fun noBidsShowsNoRecordAndTheMessageAndAServerErrorFreesTheScreen() {
        Backend.answer("bidhistoryApi" to """{"status":false,"msg":"No bids yet"}""")
        val bids = Backend.launch(MyBidHistorys::class.java, Intent().putExtra("GameType", "King Jackpot"))
        // A false status shows the no-record view and toasts msg.
        assertEquals(View.VISIBLE, bids.noRecord.visibility)
        assertEquals("No bids yet", ShadowToast.getTextOfLatestToast())

        // With no answers, the screen must still hide its progress bar and clear
        // FLAG_NOT_TOUCHABLE so it can be touched again.
        Backend.answer()
        val failed = Backend.launch(MyBidHistorys::class.java, Intent().putExtra("GameType", "King Jackpot"))
        assertEquals(View.GONE, failed.progressBar.visibility)
        assertEquals(0, failed.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
