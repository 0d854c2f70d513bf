/*
 * Robolectric tests of the game screens: the jackpot and starline lists, the market screen, the
 * chart, and the rates, how-to-play, contact and idea screens. jackpot builds one game's JSON with
 * a chosen id and message status. Each test answers an endpoint, launches the screen through
 * Backend, and compares the shown text, the started intents or the sent body.
 */
package com.valtatra.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.valtatra.app.session.MySession

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Every game it builds has open result 4 and close result 5, so each row's scorecard reads "45".
 * Only the id, the name suffix and msg_status vary.
 */
fun jackpot(id: String, state: String) = """{"game_id":"$id","game_name":"Jackpot $id","open_time":"10:00:00",
    "open_time_ampm":"10:00 AM","open_result":"4","close_result":"5","msg":"m","msg_status":"$state"}"""

@RunWith(RobolectricTestRunner::class)
class GameScreensTest {
    /**
     * Reads the single text view that these simple screens fill.
     */
    private fun text(activity: Activity) = activity.findViewById<TextView>(R.id.screen_text).text.toString()

    @Test
    fun kingJackpotGamesOpensAnOpenGame() {
        // Game 12 has msg_status 1, and clicking its row must start the filter screen with its id
        // and type JACKPOT.
        Backend.answer("jackpotgamedata" to """{"status":true,"result":[${jackpot("11", "0")},${jackpot("12", "1")}]}""")
        val games = Backend.launch(KingJackpotGames::class.java)
        assertEquals(listOf("45", "45"), texts(games.recyclerView, R.id.recyc_scorecardtxt))
        games.recyclerView.getChildAt(1).performClick()
        val open = Backend.started()!!
        assertEquals(listOf(AllGameFilterScreen::class.java.name, "12", "JACKPOT"),
            listOf(open.component!!.className, open.getStringExtra("game_id"), open.getStringExtra("game_type")))

        Backend.answer("jackpotgamedata" to """{"status":true,"result":[]}""")
        // An empty result must show the no-games view.
        assertEquals(View.VISIBLE, Backend.launch(KingJackpotGames::class.java).noGames.visibility)
    }

    @Test
    fun kingStarlineGamesShowsTheResults() {
        Backend.answer("realstarlinegamedata" to """{"status":true,"result":[{"game_name":"S1","open_result":"128","close_result":"1"}]}""")
        val games = Backend.launch(KingStarlineGames::class.java)
        // Open result 128 and close result 1 are joined with nothing between them, giving "1281".
        assertEquals(listOf("S1" to "1281"), listOf(texts(games.recyclerView, R.id.game_name)[0] to texts(games.recyclerView, R.id.game_result)[0]))
    }

    @Test
    fun allGameFilterScreenShowsTheMarket() {
        val market = Intent().putExtra("game_name", "Star").putExtra("open_time", "10:00:00").putExtra("game_type", "MAIN_MARKET")
        // The screen shows name, open time and type on three lines, taken from the extras.
        assertEquals("Star\nOpen: 10:00:00\nMAIN_MARKET", text(Backend.launch(AllGameFilterScreen::class.java, market)))
    }

    @Test
    fun theChartOpensInTheWebViewOrIsSaidMissing() {
        Backend.answer("gameChartApi" to """{"status":true,"web_chart_url":"http://chart/all"}""")
        Backend.launch(ChartDraw::class.java)
        // ChartDraw starts the web view screen, and that intent is launched here so the loaded URL
        // can be read.
        val chart = Backend.launch(MeraGameDikhaWebView::class.java, Backend.started()!!)
        assertEquals("http://chart/all", shadowOf(chart.webView).lastLoadedUrl)

        Backend.answer("gameChartApi" to """{"status":true,"web_chart_url":""}""")
        // An empty URL toasts "Chart Not Available" instead.
        Backend.launch(ChartDraw::class.java)
        assertEquals("Chart Not Available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun gameRatesHowToPlayAndContactUsShowWhatTheyAreGiven() {
        Backend.answer("gameRatesApi" to """{"status":true,"result":[{"game_name":"Single","rate":"95"},{"game_name":"Jodi","rate":"950"}]}""",
            "howToPlayApi" to """{"status":true,"content":"Pick a market."}""")
        // Rates are shown as "name: rate" lines in answer order.
        assertEquals("Single: 95\nJodi: 950", text(Backend.launch(GameRates::class.java)))
        assertEquals("Pick a market.", text(Backend.launch(HowToPlay::class.java)))
        // The contact numbers come from the session rather than an endpoint, so they are written
        // before launch.
        MySession(RuntimeEnvironment.getApplication()).apply { setClint_mobileNumber("912"); setWhatapps("913") }
        assertEquals("Mobile: 912\nWhatsApp: 913", text(Backend.launch(ContactUs::class.java)))
    }

    @Test
    fun submitIdeaNeedsTextThenSendsIt() {
        Backend.answer("submitIdeaApi" to """{"status":true,"msg":"Thanks"}""")
        val idea = Backend.launch(SubmitIdea::class.java)
        // An empty idea gets a field error; once text is typed, it is sent under idea and msg is
        // toasted.
        idea.tap(R.id.idea_submit)
        assertEquals("Enter your idea", idea.idea.error)
        idea.idea.setText("More markets")
        idea.tap(R.id.idea_submit)
        assertEquals("More markets", Backend.request("submitIdeaApi")!!["idea"].asString)
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast())
    }
}
