/*
 * Shows a list of ResultHistoryHolder entries in a RecyclerView, one row per entry with its
 * game_name and game_result. RecyclerView calls onCreateViewHolder to inflate a row, then
 * onBindViewHolder to fill a reused row for a position. The list passed in is read directly, so
 * changes to it appear only after the adapter is notified.
 */
package com.valtatra.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.R
import com.valtatra.app.dataholders.ResultHistoryHolder

import java.util.ArrayList

class GameResultAdapter(private var applicationContext: Context?,
    private var adapterarrylist: ArrayList<ResultHistoryHolder>
) : RecyclerView.Adapter<GameResultAdapter.MyViewHolder>() {

    /**
     * Looks up both TextViews once per inflated row, so rebinding a reused row does not search the
     * view tree again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.game_name)
        var result: TextView = itemView.findViewById(R.id.game_result)
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params resolve.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.gameresults, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // RecyclerView passes only positions below getItemCount(), so this index stays within the
        // list's size.
        val currentItem = adapterarrylist[position]
        holder.name.text = currentItem.game_name
        holder.result.text = currentItem.game_result
     }

    override fun getItemCount(): Int {
        return adapterarrylist.size
    }
}
