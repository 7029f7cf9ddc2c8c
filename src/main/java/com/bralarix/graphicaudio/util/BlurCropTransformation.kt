/*
 * Implements a Picasso transformation that cuts out the central third of an image, blurs it with
 * RenderScript and darkens it with translucent black. transform crops first, then applyBlur and
 * drawOverlayMask edit the cropped bitmap in place. The RenderScript context is created once per
 * instance and reused for every image.
 */
package com.bralarix.graphicaudio.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.squareup.picasso.Transformation
import timber.log.Timber

class BlurCropTransformation(context: Context?) : Transformation {
    var renderScript: RenderScript

    init {
        renderScript = RenderScript.create(context)
    }

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        // Integer division gives a centred box. A 900x600 source gives 300x200, with cropX = 450 -
        // 150 = 300 and cropY = 300 - 100 = 200. A side under 3 pixels scales to 0, and
        // createBitmap then throws outside the try.
        val scaledWidth = width / SCALE_FACTOR
        val scaledHeight = height / SCALE_FACTOR
        val cropX = (width / 2) - (scaledWidth / 2)
        val cropY = (height / 2) - (scaledHeight / 2)
        // Crop
        val croppedBitmap = Bitmap.createBitmap(source, cropX, cropY, scaledWidth, scaledHeight)
        try {
            applyBlur(croppedBitmap)
            drawOverlayMask(croppedBitmap, scaledWidth, scaledHeight)
        } catch (e: Exception) {
            Timber.d("Got exception transforming image!")
        } finally {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle()
        }
        return croppedBitmap
    }

    private fun applyBlur(bitmap: Bitmap) {
        val input = Allocation.createFromBitmap(
            renderScript, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED
        )
        val output = Allocation.createTyped(renderScript, input.type)
        val script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        script.setInput(input)
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        script.setRadius(25f)
        script.forEach(output)
        output.copyTo(bitmap)
        input.destroy()
        output.destroy()
        script.destroy()
    }

    private fun drawOverlayMask(bitmap: Bitmap, width: Int, height: Int) {
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        paint.alpha = 131
        val rect = Rect(0, 0, width, height)
        canvas.drawRect(rect, paint)
    }

    /**
     * Picasso adds this to its cache key, so blurred results are cached apart from plain ones.
     */
    override fun key(): String {
        return "blur"
    }

    companion object {
        private const val SCALE_FACTOR = 3
    }
}
