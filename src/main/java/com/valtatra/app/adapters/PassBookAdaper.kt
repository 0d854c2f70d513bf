package com.valtatra.app.adapters

import android.content.Context

import com.valtatra.app.dataholders.PassBookDataHolder

/**
 * One transaction a row: its note and amount, then the date and the balance before and after.
 */
class PassBookAdaper(context: Context, list: List<PassBookDataHolder>) : TwoLineAdapter<PassBookDataHolder>(list) {
    override fun title(item: PassBookDataHolder) = "${item.note}  ${item.amount}"
    /**
     * This is the balance before and after the transaction, e.g. "100 → 150" for an amount of 50.
     */
    override fun text(item: PassBookDataHolder) = "${item.date}   ${item.previous_amount} → ${item.updated_amount}"
}
