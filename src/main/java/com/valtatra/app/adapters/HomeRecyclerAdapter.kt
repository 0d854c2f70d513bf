/*
 * Shows each market as a row with its name, score text, open and close times, and a status worked
 * out from two flags and the current clock time. onBindViewHolder fills the row and picks green,
 * dark green or red for the status label and score text. It also sets two tap handlers. The play
 * icon opens AllGameFilterScreen tagged MAIN_MARKET when the market is open; otherwise it vibrates
 * and asks Home to show a closed-market dialog. The chart icon always opens MeraGameDikhaWebView
 * with the market's URL.
 */
package com.valtatra.app.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.AllGameFilterScreen
import com.valtatra.app.Home
import com.valtatra.app.MeraGameDikhaWebView
import com.valtatra.app.R
import com.valtatra.app.dataholders.gamedataholder
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Binds one market row per entry of gameList, in list order.
 */
class HomeRecyclerAdapter(private val context: Context, private val gameList: List<gamedataholder>, private var touchActive: Boolean) : RecyclerView.Adapter<HomeRecyclerAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_home_single_item, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val shimmer = Shimmer()
        shimmer.start(holder.discriptiontxt)
        // Keeps this holder out of RecyclerView's reuse pool. A row scrolled back in is therefore
        // built anew rather than reusing a holder bound to another position, and each bind starts
        // its own Shimmer on the score text.
        holder.setIsRecyclable(false)
        val currentItem = gameList[position]
        holder.discriptiontxt.setText(currentItem.getScorecard())



        holder.Gamename.setText(currentItem.getGamename())

        holder.opendate.setText("Open: " + currentItem.getOpentime())
        holder.closedate.setText("Close: " + currentItem.getClosetime())


        // Both sides are parsed with the same "HH:mm:ss" pattern, so the two Dates carry no real
        // date and the comparison is by time of day only.
        val sdf = SimpleDateFormat("HH:mm:ss")
        val current = LocalDateTime.now()
        val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
        val formattedTime = current.format(formatter)

        val currenttime = sdf.parse(formattedTime)
        // getOpenshorttime() must match "HH:mm:ss"; text that cannot be parsed makes
        // SimpleDateFormat.parse throw a ParseException and the bind fails.
        val opentime = sdf.parse(currentItem.getOpenshorttime())

        // Date.compareTo gives -1, 0 or 1. For example, now 14:05:00 against an open time of
        // 13:30:00 gives 1, which selects "Running For Close"; at exactly 13:30:00 it gives 0,
        // which still counts as "Running Now".
        val caperision = currenttime!!.compareTo(opentime!!)

        Log.d("caperision", "caperision = " + caperision)

        // Both flags must equal the string "1". If either differs, the row shows "Closed For
        // Today" whatever the clock says.
        if (currentItem.getBetting_status()
                .equals("1") && currentItem.getMarketstate().equals("1")
        ) {

            // Up to the open time the market runs for open, afterwards only for close
            if (caperision < 1) {
                holder.marketsatus.setTextColor(Color.parseColor("#00FF00"));
                holder.marketsatus.setText("Running Now")
                holder.discriptiontxt.setTextColor(Color.parseColor("#00FF00"))

            } else {
                holder.marketsatus.setTextColor(Color.parseColor("#009900"));
                holder.marketsatus.setText("Running For Close")
                holder.discriptiontxt.setTextColor(Color.parseColor("#009900"))
            }


        } else {
            holder.marketsatus.setTextColor(Color.parseColor("#FF0000"))
            holder.marketsatus.setText("Closed For Today")
            holder.discriptiontxt.setTextColor(Color.parseColor("#FF0000"))
        }


        // The tap re-checks the same two flags on the item captured at bind time, so it matches
        // what the row showed when it was bound.
        holder.gamePlayplay.setOnClickListener(View.OnClickListener {
            if (currentItem.getBetting_status().equals("1") && currentItem.getMarketstate()
                    .equals("1")
            ) {
                val intent_all = Intent(context, AllGameFilterScreen::class.java)
                intent_all.putExtra("game_id", currentItem.getGame_id())
                intent_all.putExtra("game_name", currentItem.getGamename())
                intent_all.putExtra("open_time", currentItem.getOpentimeshort())
                intent_all.putExtra("game_type", "MAIN_MARKET")
                // Needed so startActivity works when context is not an Activity.
                intent_all.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent_all)
            } else {
                val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrates for 500 ms, then hands the market's times and name to the Home instance
                // returned by Home.get(), which shows the closed-market dialog.
                v.vibrate(500)

                Home.get().showCloseGameDialog(currentItem.getOpentime(), currentItem.getClosetime(), currentItem.getGamename())
            }
        })



        // The chart opens whatever the market state. It passes the market's web_url together with
        // status set to true.
        holder.gameChartTV.setOnClickListener(View.OnClickListener {



                val intent_all = Intent(context, MeraGameDikhaWebView::class.java)
                intent_all.putExtra("web_url", currentItem.getWeburl())
            Log.d("hjhhjhhh",currentItem.getWeburl())
                intent_all.putExtra("status", true)
                intent_all.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent_all)


        })


    }

    override fun getItemCount(): Int {
        return gameList.size
    }
    /**
     * Looks up the row's views once, when the row is inflated. The Shimmer field here is a
     * separate object from the one started in onBindViewHolder.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shimmer = Shimmer()
        var marketsatus: TextView
        var mainCardBG:CardView
        var discriptiontxt: ShimmerTextView
        var Gamename: ShimmerTextView
        var opendate: TextView
        var closedate: TextView
        var fullwindowclik: LinearLayout




        var gameChartTV: ImageView
        var gamePlayplay: ImageView

        init {
            marketsatus = itemView.findViewById(R.id.marketstatus)
            mainCardBG  = itemView.findViewById(R.id.mainCard)

            discriptiontxt = itemView.findViewById(R.id.recyc_scorecardtxt)
            Gamename = itemView.findViewById(R.id.recyc_gamenametxt)
            opendate = itemView.findViewById(R.id.recyc_opentimetxt)
            closedate = itemView.findViewById(R.id.recyc_close_time_txt)
            fullwindowclik = itemView.findViewById(R.id.homerecycle_mainlayout)
            gameChartTV = itemView.findViewById(R.id.gameChartTV)
            gamePlayplay = itemView.findViewById(R.id.gamePlayplay)

        }

    }
}
