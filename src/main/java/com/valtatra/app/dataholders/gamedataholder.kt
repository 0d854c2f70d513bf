/*
 * An immutable record of one dashboard market: its open and close times in several forms, name,
 * scorecard, web URL, market state, id and betting status. Each value is set once by the
 * constructor and read back through a getter.
 */
package com.valtatra.app.dataholders

/**
 * One market of the dashboard, in the order Home reads it from getdashboardData.
 */
class gamedataholder(
    private val openshorttime: String,
    private val opentime: String,
    private val opentimeshort: String,
    private val closetime: String,
    private val gamename: String,
    private val scorecard: String,
    marketstatus: String,
    private val weburl: String,
    private val marketstate: String,
    private val game_id: String,
    private val betting_status: String
) {
    /**
     * Every getter returns the constructor value exactly as given. Nothing is parsed, trimmed or
     * checked.
     */
    fun getOpenshorttime(): String = openshorttime
    fun getOpentime(): String = opentime
    fun getOpentimeshort(): String = opentimeshort
    fun getClosetime(): String = closetime
    fun getGamename(): String = gamename
    fun getScorecard(): String = scorecard
    fun getWeburl(): String = weburl
    fun getMarketstate(): String = marketstate
    fun getGame_id(): String = game_id
    fun getBetting_status(): String = betting_status
}
