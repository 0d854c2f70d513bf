/*
 * Formats each request as a title of rupee amount and type, over three lines: date, method with
 * transaction id, and status with remark.
 */
package com.valtatra.app.adapters

import android.content.Context

import com.valtatra.app.dataholders.AddFundHistoryDataholder

/**
 * One request a row. Status codes as auto deposits give them: 0 pending, 1 success, 2 rejected.
 */
class AddFundHistoryAdapter(context: Context, list: List<AddFundHistoryDataholder>) : TwoLineAdapter<AddFundHistoryDataholder>(list) {
    override fun title(item: AddFundHistoryDataholder) = "\u20b9 ${item.getAmount()}  ${item.getType()}"

    override fun text(item: AddFundHistoryDataholder): String {
        // Codes other than 0, 1 and 2 are shown as the raw code instead of being dropped.
        val status = when (item.getFund_status()) {
            "0" -> "Pending"
            "1" -> "Success"
            "2" -> "Rejected"
            else -> item.getFund_status()
        }
        return "${item.getInsert_date()}\n${item.getPayment_method()}  ${item.getTxn_id()}\n$status  ${item.getReject_remark()}"
    }
}
