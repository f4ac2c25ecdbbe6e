/*
 * Draws a full-width rounded track, a rounded fill from the left edge over the share percent of
 * the width, and the whole-number percentage centred on top. The height is fixed at 20 dp, and the
 * bar's radius is half of it so the ends are semicircles.
 */
package com.dradanor.osportplus.view.ktProgress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.osportplus.R

/**
 * Horizontal progress bar with rounded ends and the percentage written in its middle.
 */
class ProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val progressColor = ContextCompat.getColor(context, R.color.colorAccent)
    private var percent = 0f

    /** Shows [percent] (0 to 1) at once, without animating towards it. */
    fun setPercentNoAnimator(percent: Float) {
        this.percent = percent
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (20 * resources.displayMetrics.density).toInt()
        // The width is whatever the parent offers, or the minimum width under an unspecified
        // measure.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = TRACK_COLOR
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (percent > 0) {
            // The fill reuses the track rectangle with its right edge moved, so 0.25 of a
            // 400-pixel bar fills to x 100.
            rect.right = width * percent
            paint.color = progressColor
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
        paint.color = TEXT_COLOR
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = height * 0.6f
        // toInt truncates, so 0.456 shows as 45%; the text is 60% of the bar height, centred
        // vertically through its ascent and descent.
        canvas.drawText("${(percent * 100).toInt()}%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }

    private companion object {
        const val TRACK_COLOR = 0x33999999
        const val TEXT_COLOR = 0xFF333333.toInt()
    }
}
