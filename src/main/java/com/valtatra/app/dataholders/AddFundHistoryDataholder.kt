package com.valtatra.app.dataholders

/**
 * One deposit or withdrawal request; type is "Credit" or "Debit". The deposit type and the last
 * value are kept as the callers pass them.
 */
class AddFundHistoryDataholder(
    private val amount: String,
    private val insert_date: String,
    private val fund_status: String,
    private val type: String,
    private val txn_id: String,
    private val payment_method: String,
    deposit_type: String,
    private val reject_remark: String,
    source: String
) {
    /**
     * Only these fields can be read. deposit_type and source are taken in but not stored, so the
     * values callers pass there are never read.
     */
    fun getAmount(): String = amount
    fun getInsert_date(): String = insert_date
    fun getFund_status(): String = fund_status
    fun getType(): String = type
    fun getTxn_id(): String = txn_id
    fun getPayment_method(): String = payment_method
    fun getReject_remark(): String = reject_remark
}
