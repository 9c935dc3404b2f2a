package com.renmeria.lib_common.ktx

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.renmeria.lib_base_ui.R
import android.graphics.Bitmap

/**
 * radius is in pixels. transformation only takes effect when radius is non-zero.
 */
fun ImageView.glideLoad(
  imagePath: Any?,
  place: Int = R.mipmap.ic_place,
  error: Int = R.mipmap.ic_place,
  isCircle: Boolean = false,
  radius: Int = 0,
  transformation: Transformation<Bitmap> = CenterCrop()
) {
  Glide.with(this)
    .load(imagePath)
    .apply(getGlideRequestOptions(place,error,isCircle, radius,transformation))
    .into(this)
}

private fun getGlideRequestOptions(place:Int,error:Int,isCircle: Boolean = false, radius: Int = 0,transformation: Transformation<Bitmap>): RequestOptions {
  val options = RequestOptions()
  // With no crossfade, the placeholder is swapped for the image at once.
  options.dontAnimate()
  options.placeholder(place)
  options.error(error)
  // ALL caches both the original and the transformed result.
  options.diskCacheStrategy(DiskCacheStrategy.ALL)
  if (isCircle){
    options.transform(CircleCrop())
  }
  // Transforms run in order. With radius 16 and the default CenterCrop, the image is cropped to the
  // view first and then its corners are rounded by 16 px. This later call takes precedence over
  // CircleCrop.
  if (radius != 0){
    options.transforms(transformation,RoundedCorners(radius))
  }
  return options
}
