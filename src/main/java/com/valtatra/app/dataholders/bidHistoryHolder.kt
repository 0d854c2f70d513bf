/*
 * Holds one bid-history record as strings, with four string arrays of bid types, numbers, amounts
 * and statuses.
 */
package com.valtatra.app.dataholders

/**
 * Because the fields are arrays, the generated equals and hashCode compare array references, not
 * contents.
 */
data class bidHistoryHolder(
        var GameName : String,
        var Filter_name : String,
        var Bid_Date : String,
        var TotalPoints : String,
        var Bid_TYPE_LIST : Array<String>,
        var Bid_NUMBERS_LIST : Array<String>,
        var Bid_AMOUNT_LIST : Array<String>,
        var Bid_STATUS_LIST : Array<String>)
