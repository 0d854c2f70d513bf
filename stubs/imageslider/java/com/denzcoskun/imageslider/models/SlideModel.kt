// Stand-in for the image slider library's slide (see ImageSlider): an image's address and scale.
package com.denzcoskun.imageslider.models

import com.denzcoskun.imageslider.constants.ScaleTypes

data class SlideModel(val imageUrl: String, val scaleType: ScaleTypes)
