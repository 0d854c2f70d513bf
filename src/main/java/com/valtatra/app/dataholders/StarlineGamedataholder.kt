/*
 * An immutable record of one jackpot game: its id, name, open time in two forms, open and close
 * results, and a message with its status. Each value is read back unchanged through a getter.
 */
package com.valtatra.app.dataholders

/**
 * One jackpot game, as KingJackpotGames reads it from jackpotgamedata.
 */
class StarlineGamedataholder(
    private val game_id: String,
    private val game_name: String,
    private val opentime: String,
    private val opentimeAMPM: String,
    private val open_result: String,
    private val close_result: String,
    private val msg: String,
    private val msg_status: String
) {
    fun getGame_id(): String = game_id
    fun getGame_name(): String = game_name
    fun getOpentime(): String = opentime
    fun getOpentimeAMPM(): String = opentimeAMPM
    fun getOpen_result(): String = open_result
    fun getClose_result(): String = close_result
    fun getMsg(): String = msg
    fun getMsg_status(): String = msg_status
}
