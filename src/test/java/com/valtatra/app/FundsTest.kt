/*
 * Robolectric tests of the funds menu and the manual deposit screen. The menu test writes four
 * settings to the session, then checks which rows show and which screen each row starts. The
 * manual deposit tests answer the last-request, bank-details and payment-request endpoints and
 * pass the warning dialog. They then check the amount limits, the copy button, the need for a UTR
 * or a screenshot, and the exact body sent.
 */
package com.valtatra.app

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.valtatra.app.session.MySession

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FundsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = MySession(app)

    @Test
    fun showsTheEnabledRowsAndOpensTheirScreens() {
        // A setting of "1" shows a row and "0" hides it. The visibility check below expects this
        // for the four rows in order.
        session.set_auto_deposite_setting("1")
        session.set_manual_deposite_setting("0")
        session.set_user_upi_setting("1")
        session.set_whatsaapfund_setting("1")
        val funds = Backend.launch(Funds::class.java)
        assertEquals(listOf(true, false, true, true), listOf(funds.add_fund, funds.add_fund_manual, funds.upi_details,
            funds.add_fund_whatsapp).map { it.visibility == View.VISIBLE })
        val screens = listOf(funds.add_fund to FundAdd::class, funds.add_fund_history to AddMoneyHIstory::class,
            funds.withdraw_fund to FundWithdraw::class, funds.withdraw_fund_history to WithdrawMoneyHstory::class,
            funds.bank_details to AddBankDetails::class, funds.bank_details_history to BankChangeHistory::class,
            funds.upi_details to UpiId::class)
        // Each click must start its matching screen. Backend.started takes the next started intent
        // from the queue, so each check sees only its own click.
        for ((row, screen) in screens) {
            row.performClick()
            assertEquals(screen.java.name, Backend.started()!!.component!!.className)
        }
        // With no messaging app in the sandbox, the test expects the not-installed toast.
        funds.add_fund_whatsapp.performClick()
        assertEquals("WhatsApp is not installed !", ShadowToast.getTextOfLatestToast())
    }

    /** ManualFundAdd past its warning, and past the amount step when given one. */
    private fun manualFundAdd(points: String? = null): ManualFundAdd {
        // The limits here are 100 and 5000, and all three payment options are on. last_req_detail
        // holds one empty object, and bank_details supplies the UPI id that the copy test reads.
        Backend.answer("Addfund_lastfundrequest_Api" to """{"status":true,"manual_min_amt":"100","manual_max_amt":"5000",
            "google_upi_option":"1","phone_upi_option":"1","other_upi_option":"1","last_req_detail":[{}]}""",
            "AddfundbankdetailsApi" to """{"status":true,"msg":"","bank_details":{"ac_holder_name":"V","account_number":"1",
            "upi_payment_idd":"pay@upi","google_upi_payment_id":"g","phonepay_upi_payment_id":"p","qr_code":"qr.png"}}""",
            "manualAdminPaymentRequestApi" to """{"status":true,"msg":"Sent"}""")
        val add = Backend.launch(ManualFundAdd::class.java)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(R.id.accept_btn)!!.performClick()
        // Proceeding with points moves to the request step, which the submit tests need.
        if (points != null) {
            add.points_ED.setText(points)
            add.proceedButton.performClick()
        }
        return add
    }

    @Test
    fun theAmountMustBeWithinTheLimits() {
        val add = manualFundAdd()
        // Proceeding with an empty field must set an error on it.
        add.proceedButton.performClick()
        assertEquals("Enter Points", add.points_ED.error)
        // 99 is one below the 100 minimum, so a snackbar names the range. settle lets the snackbar
        // be posted before its text is read.
        add.points_ED.setText("99")
        add.proceedButton.performClick()
        Backend.settle()
        assertEquals("Amount should be between 100 and 5000",
            add.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // 5000 equals the maximum and is let through, showing the request layout and "RS 5000".
        add.points_ED.setText("5000")
        add.proceedButton.performClick()
        assertEquals(View.VISIBLE, add.add_money_request_layout.visibility)
        assertEquals("RS 5000", add.amountselected.text.toString())
    }

    @Test
    fun withNoLastRequestTheLimitsHoldAndWithoutLimitsNothingPasses() {
        // An empty last_req_detail still lets 500 through under the 100 to 5000 limits.
        Backend.answer("Addfund_lastfundrequest_Api" to """{"status":true,"manual_min_amt":"100","manual_max_amt":"5000","last_req_detail":[]}""")
        val add = Backend.launch(ManualFundAdd::class.java)
        add.points_ED.setText("500")
        add.proceedButton.performClick()
        assertEquals(View.VISIBLE, add.add_money_request_layout.visibility)

        // With no answers the screen gets no limits, and 500 must not reach the request step.
        Backend.answer()
        val unanswered = Backend.launch(ManualFundAdd::class.java)
        unanswered.points_ED.setText("500")
        unanswered.proceedButton.performClick()
        assertEquals(View.GONE, unanswered.add_money_request_layout.visibility)
    }

    @Test
    fun aRequestNeedsAUtrOrAScreenshotThenIsSent() {
        val add = manualFundAdd("500")
        // The request step shows the UPI id, and copying puts that same id on the clipboard.
        assertTrue(add.Upi_id.isShown)
        add.Copy_btn.performClick()
        assertEquals("pay@upi", (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        // With neither a UTR nor a screenshot, a toast appears and no request is sent.
        add.Submit_Request.performClick()
        assertEquals("Please select Screenshot OR Enter UTR id", ShadowToast.getTextOfLatestToast())
        assertNull(Backend.request("manualAdminPaymentRequestApi"))

        add.Trasaction_Id.setText("UTR9")
        // A false status must toast msg and show no dialog holding btn_okay.
        Backend.answer("manualAdminPaymentRequestApi" to """{"status":false,"msg":"UTR already used"}""")
        add.tap(R.id.submit_button)
        assertEquals("UTR already used", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_okay))
        Backend.answer("manualAdminPaymentRequestApi" to """{"status":true,"msg":"Sent"}""")
        add.tap(R.id.submit_button)
        // A true status sends the amount, the UTR, and "Not available !" as screen_shot, then
        // shows the dialog with btn_okay.
        assertEquals(listOf("500", "UTR9", "Not available !"), Backend.request("manualAdminPaymentRequestApi")!!
            .let { r -> listOf("mannual_amount", "utr_id", "screen_shot").map { r[it].asString } })
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_okay) != null)
    }

    @Test
    fun aPickedScreenshotIsSentInline() {
        val add = manualFundAdd("500")
        // The picker's intent is answered with a three-byte file. Bytes 1, 2 and 3 encode in
        // Base64 as "AQID", so the screenshot travels inline; trim drops any trailing line break
        // the encoding adds.
        add.Screen_shot.performClick()
        val shot = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(add).receiveResult(Backend.started()!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        add.tap(R.id.submit_button)
        assertEquals("AQID", Backend.request("manualAdminPaymentRequestApi")!!["screen_shot"].asString.trim())
    }
}
