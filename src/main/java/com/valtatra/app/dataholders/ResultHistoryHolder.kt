/*
 * Pairs a game's name with its result text for one history row.
 */
package com.valtatra.app.dataholders

data class ResultHistoryHolder(var game_name: String, var game_result: String)
