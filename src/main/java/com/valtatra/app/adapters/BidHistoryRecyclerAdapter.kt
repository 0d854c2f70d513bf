package com.valtatra.app.adapters

import android.content.Context

import com.valtatra.app.dataholders.bidHistoryHolder

/**
 * One date a row: game, filter, date and total points, then a line for each bid with its type,
 * digits, points and win status. A bid with no digits leaves its place empty.
 */
class BidHistoryRecyclerAdapter(context: Context, list: List<bidHistoryHolder>, touchActive: Boolean) : TwoLineAdapter<bidHistoryHolder>(list) {
    override fun title(item: bidHistoryHolder) = "${item.GameName}  ${item.Filter_name}"

    override fun text(item: bidHistoryHolder): String {
        // Rows follow the amount list, so the type and status lists must be at least as long. A
        // shorter numbers list leaves those digits empty.
        val bids = item.Bid_AMOUNT_LIST.indices.joinToString("\n") { i ->
            "${item.Bid_TYPE_LIST[i]}  ${item.Bid_NUMBERS_LIST.getOrElse(i) { "" }}  ${item.Bid_AMOUNT_LIST[i]}  ${item.Bid_STATUS_LIST[i]}"
        }
        return "${item.Bid_Date}  Total Points: ${item.TotalPoints}\n$bids"
    }
}
