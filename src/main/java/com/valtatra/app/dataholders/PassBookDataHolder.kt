/*
 * Holds one passbook row: its date, note, and the balance before the change, the change and the
 * balance after.
 */
package com.valtatra.app.dataholders

data class PassBookDataHolder(
        var date: String,
        var note: String,
        var previous_amount: String,
        var amount: String,
        var updated_amount: String)
