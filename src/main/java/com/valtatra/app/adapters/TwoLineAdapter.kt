package com.valtatra.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtatra.app.R

/**
 * A list whose rows each show a title over a text (R.layout.list_item); each adapter below says
 * what of its entries goes in them.
 */
abstract class TwoLineAdapter<T>(private val items: List<T>) : RecyclerView.Adapter<TwoLineAdapter.MyViewHolder>() {
    /**
     * Both are called on every bind and must give text for any item in the list.
     */
    abstract fun title(item: T): String
    abstract fun text(item: T): String

    /**
     * Both views are looked up once per row, so binding only sets text.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.item_title)
        var text: TextView = itemView.findViewById(R.id.item_text)
    }

    /**
     * The row is inflated against the parent but not attached, because RecyclerView attaches rows
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.title.text = title(items[position])
        holder.text.text = text(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
