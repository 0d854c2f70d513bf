/*
 * Shows jackpot games as rows with name, AM/PM open time, a result and a status message. The
 * result joins the open and close results, or shows "XX" when both are empty. The message is green
 * when msg_status is "1" and red otherwise. Tapping the row opens AllGameFilterScreen tagged
 * JACKPOT for an active game; any other game only triggers a short vibration.
 */
package com.valtatra.app.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.AllGameFilterScreen
import com.valtatra.app.R
import com.valtatra.app.dataholders.StarlineGamedataholder
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView

/**
 * Binds one row per StarlineGamedataholder, in list order. context is used both to start the game
 * screen and to get the vibrator service.
 */
class JackPotGameAdapter(private val context: Context, private val gameList: List<StarlineGamedataholder>) : RecyclerView.Adapter<JackPotGameAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.king_jackpot_game_adapter_layout, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        val shimmer = Shimmer()
        shimmer.start(holder.gamestatus)
        // Takes the holder out of reuse, so each bind starts on a fresh row with its own Shimmer
        // on the status text.
        holder.setIsRecyclable(false)
        val currentItem = gameList[position]


        holder.game_name.setText(currentItem.getGame_name())
        holder.game_time.setText(currentItem.getOpentimeAMPM())
        // "XX" appears only when both results are empty. With open "5" and close "" the row shows
        // "5".
        if (currentItem.getOpen_result().length == 0 && currentItem.getClose_result().length == 0) {
            holder.result.setText("XX")
        } else {
            holder.result.setText(currentItem.getOpen_result() + currentItem.getClose_result())
        }
        // Both branches show the same message; only the colour depends on msg_status.
        if (currentItem.getMsg_status().equals("1")) {
            holder.gamestatus.setText(currentItem.getMsg())
            holder.gamestatus.setTextColor(Color.GREEN)
        } else {
            holder.gamestatus.setText(currentItem.getMsg())
            holder.gamestatus.setTextColor(Color.RED)
        }


        // The whole row layout is the tap target. The msg_status check repeats at tap time against
        // the item captured when the row was bound.
        holder.fullwindowlinerlayout.setOnClickListener(View.OnClickListener {
            if (currentItem.getMsg_status().equals("1")) {
                val intent_all = Intent(context, AllGameFilterScreen::class.java)
                intent_all.putExtra("game_id", currentItem.getGame_id())
                intent_all.putExtra("game_name", currentItem.getGame_name())
                // Passes getOpentime() here, while the row displays getOpentimeAMPM().
                intent_all.putExtra("open_time", currentItem.getOpentime())
                intent_all.putExtra("game_type", "JACKPOT")
                intent_all.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent_all)
            } else {
                vibrate()
            }
        })
    }


    /**
     * A single 200 ms pulse at the device's default amplitude, built with VibrationEffect.
     */
    private fun vibrate() {
        val vibrato = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrato.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun getItemCount(): Int {
        return gameList.size
    }

    /**
     * Looks up the five views once per inflated row.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var game_name: ShimmerTextView
        var result: TextView
        var gamestatus: ShimmerTextView
        var fullwindowlinerlayout: LinearLayout
        var game_time: TextView

        init {
            game_name = itemView.findViewById(R.id.recyc_gamenametxt)
            result = itemView.findViewById(R.id.recyc_scorecardtxt)
            gamestatus = itemView.findViewById(R.id.recyc_marketstatustxt)
            fullwindowlinerlayout = itemView.findViewById(R.id.homerecycle_mainlayout)
            game_time = itemView.findViewById(R.id.gametime)
        }
    }
}
