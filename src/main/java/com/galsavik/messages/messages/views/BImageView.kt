/*
 * Clips an ImageView's drawing to a rounded rectangle in which each corner takes either a 10 dp or
 * a 2 dp radius, as set by the flags of the current BubbleStyle. The clip path is rebuilt whenever
 * the size or the style changes, and onDraw applies it before the image is drawn.
 */
package com.galsavik.messages.messages.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import unnamed.DisplayUtils

class BImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    /**
     * Each true flag gives that corner the large radius; the only value, ONLY, rounds the two top
     * corners large and the bottom two small.
     */
    enum class BubbleStyle(val topLeft: Boolean, val topRight: Boolean, val bottomRight: Boolean, val bottomLeft: Boolean) {
        ONLY(true, true, false, false)
    }

    var bubbleStyle = BubbleStyle.ONLY
        set(value) {
            field = value
            updatePath()
            invalidate()
        }

    private val path = Path()
    private val smallRadius = DisplayUtils.dpToPx(2, context).toFloat()
    private val largeRadius = DisplayUtils.dpToPx(10, context).toFloat()

    /**
     * Traces the corners clockwise from top-left; each arcTo sweeps 90 degrees and is joined to
     * the previous arc by a straight edge. Example: if the large radius comes to 20 px in a 100x60
     * view, the top-right box starts at x=60, so its right side lies on the view's edge.
     */
    private fun updatePath() {
        // rewind clears the previous outline and keeps its storage for reuse.
        path.rewind()

        val width = width.toFloat()
        val height = height.toFloat()

        val smallRadius = smallRadius
        // Both boxes start centred at the origin; offsetTo then sets their top-left corner, so one
        // RectF per radius serves all four corners.
        val smallRect = RectF().apply { set(-smallRadius, -smallRadius, smallRadius, smallRadius) }
        val largeRadius = largeRadius
        val largeRect = RectF().apply { set(-largeRadius, -largeRadius, largeRadius, largeRadius) }

        if (bubbleStyle.topLeft) {
            path.arcTo(largeRect.apply { offsetTo(0F, 0F) }, 180F, 90F)
        } else {
            path.arcTo(smallRect.apply { offsetTo(0F, 0F) }, 180F, 90F)
        }

        if (bubbleStyle.topRight) {
            path.arcTo(largeRect.apply { offsetTo(width - (largeRadius * 2), 0F) }, 270F, 90F)
        } else {
            path.arcTo(smallRect.apply { offsetTo(width - (smallRadius * 2), 0F) }, 270F, 90F)
        }

        if (bubbleStyle.bottomRight) {
            path.arcTo(largeRect.apply { offsetTo(width - (largeRadius * 2), height - (largeRadius * 2)) }, 0F, 90F)
        } else {
            path.arcTo(smallRect.apply { offsetTo(width - (smallRadius * 2), height - (smallRadius * 2)) }, 0F, 90F)
        }

        if (bubbleStyle.bottomLeft) {
            path.arcTo(largeRect.apply { offsetTo(0F, height - (largeRadius * 2)) }, 90F, 90F)
        } else {
            path.arcTo(smallRect.apply { offsetTo(0F, height - (smallRadius * 2)) }, 90F, 90F)
        }

        path.close()
    }

    override fun onDraw(canvas: Canvas) {
        // Before the first layout the path is empty, so nothing is clipped then.
        if (!path.isEmpty) canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path is built from width and height, so it must be recomputed on each size change.
        updatePath()
    }
}
