/*
 * Robolectric tests of the screens for adding points, withdrawing, withdraw history, bank details,
 * bank change history and payment numbers. Each test first tells Backend what each endpoint
 * answers, then launches the screen so its first answers arrive. It then types into fields and
 * taps, and checks field errors, the latest toast, list rows and the request body Backend
 * recorded. Backend.answer also clears recorded requests, so a null request means the screen sent
 * nothing since that call.
 */
package com.valtatra.app

import android.view.View

import com.valtatra.app.session.MySession

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FundScreensTest {
    /**
     * The session is built on the test application; the withdraw helper writes limits and times
     * into it before launching the screen.
     */
    private val session = MySession(RuntimeEnvironment.getApplication())

    @Test
    fun fundAddSendsTheAmount() {
        Backend.answer("autoDepositApi" to """{"status":true,"msg":"Added"}""")
        val add = Backend.launch(FundAdd::class.java)
        // An empty field must get an error and send nothing. Only after 500 is typed does the
        // deposit request carry it.
        add.tap(R.id.amount_submit)
        assertEquals("Enter Points", add.field(R.id.amount_field).error)
        add.field(R.id.amount_field).setText("500")
        add.tap(R.id.amount_submit)
        assertEquals("500", Backend.request("autoDepositApi")!!["amount"].asString)
        // The toast shows the answer's msg.
        assertEquals("Added", ShadowToast.getTextOfLatestToast())
    }

    /** The first withdraw window never holds now (it ends before it opens); the second holds all day unless moved. */
    private fun withdraw(amount: String, status: String = "1", open2: String = "12:00 AM", close2: String = "11:59 PM"): FundWithdraw {
        // Calling Backend.answer here resets recorded requests, so each attempt's null check sees
        // only that attempt.
        Backend.answer("withdrawRequestApi" to """{"status":true,"msg":"Requested"}""")
        session.setWithdrawStatus(status)
        // The limits are inclusive: 500 passes, while 499 and 10001 are refused.
        session.setMinWithdraw("500")
        session.setMaxWithdraw("10000")
        session.set_withdraw_open_time1("11:59 PM")
        session.set_withdraw_close_time1("12:00 AM")
        session.set_withdraw_open_time2(open2)
        session.set_withdraw_close_time2(close2)
        // Launch happens only after every session value is written, so the screen starts with
        // these rules.
        val withdraw = Backend.launch(FundWithdraw::class.java)
        withdraw.field(R.id.amount_field).setText(amount)
        withdraw.tap(R.id.amount_submit)
        return withdraw
    }

    @Test
    fun fundWithdrawSendsAnAmountWithinTheRules() {
        withdraw("500")
        assertEquals("500", Backend.request("withdrawRequestApi")!!["amount"].asString)
        assertEquals("Requested", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fundWithdrawSaysWhyItRefuses() {
        // An empty amount puts an error on the field rather than showing a toast.
        assertEquals("Enter Points", withdraw("").field(R.id.amount_field).error)
        // Each pair is an attempt and its expected toast: withdraw status 0, both windows closed,
        // then one below the minimum and one above the maximum.
        val refusals = listOf({ withdraw("600", status = "0") } to "Withdraw is closed",
            { withdraw("600", open2 = "11:59 PM", close2 = "12:00 AM") } to "Withdraw is open from 11:59 PM to 12:00 AM and from 11:59 PM to 12:00 AM",
            { withdraw("499") } to "Minimum withdraw is 500", { withdraw("10001") } to "Maximum withdraw is 10000")
        // Each refusal must toast its reason and send no withdraw request.
        for ((refuse, why) in refusals) {
            refuse()
            assertEquals(why, ShadowToast.getTextOfLatestToast())
            assertNull(Backend.request("withdrawRequestApi"))
        }
    }

    @Test
    fun withdrawHistoryShowsDebitsNewestFirst() {
        // The 600 request is dated after the 700 one, so the rows must list it first even though
        // the answer gives it second.
        Backend.answer("withdrawHistoryApi" to """{"status":true,"result":[{"amount":"700","request_id":"W1","payment_method":"Bank",
            "insert_date":"2026-12-10","request_status":"1","remark":"Paid"},{"amount":"600","request_id":"W2","payment_method":"UPI",
            "insert_date":"2026-12-12","request_status":"0","remark":""}]}""")
        val history = Backend.launch(WithdrawMoneyHstory::class.java)
        // Each row reads the amount with a rupee sign and Debit, joined by two spaces.
        assertEquals(listOf("₹ 600  Debit", "₹ 700  Debit"), texts(history.recyclerView, R.id.item_title))
        Backend.answer("withdrawHistoryApi" to """{"status":true,"result":[]}""")
        // An empty result must show the no-history view.
        assertEquals(View.VISIBLE, Backend.launch(WithdrawMoneyHstory::class.java).noHistory.visibility)
    }

    @Test
    fun addBankDetailsNeedsEveryFieldThenSendsThem() {
        Backend.answer("addBankDetailsApi" to """{"status":true,"msg":"Saved"}""")
        val bank = Backend.launch(AddBankDetails::class.java)
        bank.field(R.id.bank_holder_name).setText("Asha")
        bank.tap(R.id.bank_submit)
        // The fields are holder name, account number, IFSC and bank name, in that order. Only the
        // filled name has no error, and no request goes out.
        assertEquals(listOf(null, "Enter Account Number", "Enter IFSC Code", "Enter Bank Name"), bank.fields.values.map { it.error?.toString() })
        assertNull(Backend.request("addBankDetailsApi"))
        // drop(1) fills every field but the holder name with the same text.
        bank.fields.values.drop(1).forEach { it.setText("X1") }
        bank.tap(R.id.bank_submit)
        // The keys of fields are also the request's JSON names, so each sent value is looked up by
        // its field's key.
        assertEquals(listOf("Asha", "X1", "X1", "X1"), bank.fields.keys.map { Backend.request("addBankDetailsApi")!![it].asString })
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bankChangeHistoryListsTheAccounts() {
        // One account must show as one line: date, holder, number, IFSC and bank name, joined by
        // two spaces.
        Backend.answer("bankChangeHistoryApi" to """{"status":true,"result":[{"ac_holder_name":"Asha","account_number":"12",
            "ifsc_code":"VB01","bank_name":"VB","insert_date":"2026-12-01"}]}""")
        assertEquals("2026-12-01  Asha  12  VB01  VB", Backend.launch(BankChangeHistory::class.java).history.text.toString())
        // A false status shows "No Record Found!" even when msg is empty.
        Backend.answer("bankChangeHistoryApi" to """{"status":false,"msg":""}""")
        assertEquals("No Record Found!", Backend.launch(BankChangeHistory::class.java).history.text.toString())
    }

    @Test
    fun upiIdShowsAndSavesTheNumbers() {
        Backend.answer("CheckuserUpinumberAPI" to """{"status":true,"payment_details":[{"paytm_number":"1","google_pay_number":"2",
            "phone_pay_number":""}]}""", "AddusernumberAPI" to """{"status":true,"msg":"Saved"}""")
        val upi = Backend.launch(UpiId::class.java)
        // An empty third number stays empty in its field.
        assertEquals(listOf("1", "2", ""), listOf(upi.paytm, upi.googlePay, upi.phonePe).map { it.text.toString() })
        upi.phonePe.setText("3")
        upi.tap(R.id.upi_submit)
        // All three numbers are sent under keys in the same order as the fields, including the
        // newly typed 3.
        assertEquals(listOf("1", "2", "3"), listOf("paytm_no", "google_pay_no", "phon_pay_no").map { Backend.request("AddusernumberAPI")!![it].asString })
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }
}
