// Stand-in for the image slider library's scale types (see ImageSlider): only the one this app uses.
package com.denzcoskun.imageslider.constants

import android.widget.ImageView

enum class ScaleTypes(val scaleType: ImageView.ScaleType) {
    FIT(ImageView.ScaleType.FIT_CENTER)
}
