/*
 * Provides data-binding adapters that load images into ImageViews, one plain and one blurred and
 * cropped, plus a Single that fetches a 200x200 bitmap for notifications.
 */
package com.bralarix.graphicaudio.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bralarix.graphicaudio.R
import io.reactivex.Single
import kotlin.jvm.JvmStatic

object ImageUtil {

    @JvmStatic @BindingAdapter("imageUrl")
    fun loadImage(view: ImageView, imageUrl: String?) {

        GlideApp.with(view)
                .load(imageUrl)
                .placeholder(R.drawable.img_missing1)
                .override(view.width, 0)
                .into(view)
    }

    @JvmStatic @BindingAdapter("blurredCroppedImage")
    fun loadBlurredCroppedImageFromUrl(view: ImageView, imageUrl: String?) {

        val picassoBigCache = PicassoBigCache.getPicassoBigCache(view.context)

        // Picasso applies BlurCropTransformation to the bitmap before it is displayed.
        picassoBigCache!!.load(imageUrl)
            .transform(BlurCropTransformation(view.context))
            .into(view)
    }


    fun getNotificationBitmapObservable(context: Context?, url: String?) : Single<Bitmap> {

        // Picasso's get() loads synchronously, so this Single should be subscribed on a background
        // scheduler; an exception from get() reaches the subscriber as an error.
        return Single.create<Bitmap> { emitter ->
            val picassoBigCache = PicassoBigCache.getPicassoBigCache(context)
            emitter.onSuccess (
                picassoBigCache!!.load(url)
                    .resize(200, 200)
                    .placeholder(R.drawable.img_missing1)
                    .error(R.drawable.img_missing1)
                    .get()
            )
        }
    }
}
