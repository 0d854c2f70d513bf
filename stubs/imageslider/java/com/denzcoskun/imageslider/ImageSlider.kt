// Stand-in for the image slider library (com.denzcoskun:ImageSlider), which no registry here
// serves: written from this app's calls alone. It pages through its images, each loaded with Glide.
package com.denzcoskun.imageslider

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.denzcoskun.imageslider.models.SlideModel

/**
 * Shows each slide as a full-size ImageView page in a ViewPager2, loaded through Glide with the
 * loading placeholder; each setImageList call replaces the pager's adapter with one over the new
 * list.
 */
class ImageSlider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageList(imageList: List<SlideModel>) {
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = imageList.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context)
                image.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val image = holder.itemView as ImageView
                image.scaleType = imageList[position].scaleType.scaleType
                Glide.with(image).load(imageList[position].imageUrl).placeholder(R.drawable.loading).into(image)
            }
        }
    }
}
