/*
 * Holds one bid record as ten mutable strings; being a data class, it gets value equality, copy
 * and toString.
 */
package com.valtatra.app.adapters

data class Bid_Data_Model(
    var history_of_game: String,
    var gamename: String,
    var pana: String,
    var fileter: String,
    var win_status: String,
    var bid_date: String,
    var points: String,
    var sessiontype: String,
    var opendigit: String,
    var closedigit: String
)
