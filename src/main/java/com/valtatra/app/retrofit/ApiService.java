/*
 * A Retrofit interface of POST endpoints. Each method takes a JsonObject body, which the Gson
 * converter serializes, and answers with a Call whose body parses as a JsonObject. Nothing is sent
 * until a caller enqueues or executes the Call.
 */
package com.valtatra.app.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The server's endpoints: each takes and answers one JSON object, at the path of its name. */
public interface ApiService {
    @POST("AppKeyget")
    Call<JsonObject> AppKeyget(@Body JsonObject body);

    @POST("getdashboardData")
    Call<JsonObject> getdashboardData(@Body JsonObject body);

    @POST("refreshAmtApi")
    Call<JsonObject> refreshAmtApi(@Body JsonObject body);

    @POST("SliderimageApi")
    Call<JsonObject> SliderimageApi(@Body JsonObject body);

    @POST("realstarlinegamedata")
    Call<JsonObject> realstarlinegamedata(@Body JsonObject body);

    @POST("appnotifications")
    Call<JsonObject> appnotifications(@Body JsonObject body);

    /**
     * The tests send the range in passbook_from and passbook_to, and read rows from
     * transaction_history.
     */
    @POST("walletTranHistoryApi")
    Call<JsonObject> walletTranHistoryApi(@Body JsonObject body);

    @POST("notification_status")
    Call<JsonObject> notification_status(@Body JsonObject body);

    /**
     * The tests send game_type, bid_from and bid_to, and read grouped bids from bid_data.
     */
    @POST("bidhistoryApi")
    Call<JsonObject> bidhistoryApi(@Body JsonObject body);

    @POST("Addfund_fundAdded_HistoryApi")
    Call<JsonObject> Addfund_fundAdded_HistoryApi(@Body JsonObject body);

    @POST("Addfund_lastfundrequest_Api")
    Call<JsonObject> Addfund_lastfundrequest_Api(@Body JsonObject body);

    @POST("AddfundbankdetailsApi")
    Call<JsonObject> AddfundbankdetailsApi(@Body JsonObject body);

    /**
     * The tests send mannual_amount, utr_id and screen_shot; a false status carries the refusal in
     * msg.
     */
    @POST("manualAdminPaymentRequestApi")
    Call<JsonObject> manualAdminPaymentRequestApi(@Body JsonObject body);

    @POST("CheckuserUpinumberAPI")
    Call<JsonObject> CheckuserUpinumberAPI(@Body JsonObject body);

    /**
     * The tests send the three payment numbers under paytm_no, google_pay_no and phon_pay_no.
     */
    @POST("AddusernumberAPI")
    Call<JsonObject> AddusernumberAPI(@Body JsonObject body);

    @POST("loginApi")
    Call<JsonObject> loginApi(@Body JsonObject body);

    /**
     * The tests send the typed points as amount.
     */
    @POST("autoDepositApi")
    Call<JsonObject> autoDepositApi(@Body JsonObject body);

    @POST("withdrawRequestApi")
    Call<JsonObject> withdrawRequestApi(@Body JsonObject body);

    @POST("withdrawHistoryApi")
    Call<JsonObject> withdrawHistoryApi(@Body JsonObject body);

    @POST("addBankDetailsApi")
    Call<JsonObject> addBankDetailsApi(@Body JsonObject body);

    @POST("bankChangeHistoryApi")
    Call<JsonObject> bankChangeHistoryApi(@Body JsonObject body);

    @POST("jackpotgamedata")
    Call<JsonObject> jackpotgamedata(@Body JsonObject body);

    /**
     * An empty web_chart_url in the answer means no chart is available.
     */
    @POST("gameChartApi")
    Call<JsonObject> gameChartApi(@Body JsonObject body);

    @POST("gameRatesApi")
    Call<JsonObject> gameRatesApi(@Body JsonObject body);

    @POST("submitIdeaApi")
    Call<JsonObject> submitIdeaApi(@Body JsonObject body);

    @POST("howToPlayApi")
    Call<JsonObject> howToPlayApi(@Body JsonObject body);
}
