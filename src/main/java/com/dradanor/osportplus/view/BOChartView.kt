/*
 * Draws a bar chart of values on a 0–100 scale: six horizontal grid lines with labels, then one
 * green bar per value with its name below and its number above. The plotting area is 70% of the
 * view size, taken in onSizeChanged. Offsets are density-scaled: 70 to the left, 30 at the top.
 * updateThisData swaps in new lists and asks for a redraw.
 */
package com.dradanor.osportplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 血氧图表
 */
class BOChartView constructor(private val mContext: Context, attrs: AttributeSet) : View(mContext, attrs) {

    /**
     * Indexed by grid row, so row 0 at the top shows "100" and row 5 at the bottom shows "0".
     */
    private val y_title = arrayOf("100", "80", "60", "40", "20", "0")

    private val mLinePaint: Paint
    private val mGreenPaint: Paint
    private val mTextPaint: Paint

    private var mData: List<Long> = ArrayList()
    private var mNames: List<String> = ArrayList()

    private val mScale: Float

    private var weight: Float = 0.toFloat()
    private var height: Float = 0.toFloat()


    init {
        mScale = mContext.resources.displayMetrics.density
        mLinePaint = Paint()
        mLinePaint.setARGB(255, 223, 233, 231)
        mGreenPaint = Paint()
        mGreenPaint.setARGB(255, 0, 200, 149)
        mTextPaint = Paint()
        mTextPaint.setARGB(255, 153, 153, 153)
        mGreenPaint.style = Paint.Style.FILL
        mTextPaint.isAntiAlias = true
        mGreenPaint.isAntiAlias = true
        mLinePaint.isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This is the plot width, despite the name. For example, a 1000 px wide view gives 700.
        weight = w * 0.7f
        height = h * 0.7f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a view 500 px tall gives height 350, so spc is 70 px between grid lines.
        val spc = height / 5
        for (j in 5 downTo 0) {
            // Row 5 is the baseline that the bars stand on, so it is drawn darker.
            if (j == 5) {
                mLinePaint.setARGB(255, 131, 148, 144)
            } else {
                mLinePaint.setARGB(255, 223, 233, 231)
            }
            canvas.drawLine(70 * mScale, 30 * mScale + spc * j, 70 * mScale + weight, 30 * mScale + spc * j, mLinePaint)

            mTextPaint.textAlign = Paint.Align.RIGHT
            mTextPaint.textSize = 10 * mScale
            canvas.drawText(y_title[j], 60 * mScale, spc * j + 32 * mScale, mTextPaint)
        }
        // For example, with mScale 2, weight 700 and four values, each slot is (700 − 140) / 4 =
        // 140 px. With an empty list the loop below does not run.
        val itemLen = (weight - 70 * mScale) / mData.size
        mTextPaint.textSize = 12 * mScale
        mTextPaint.textAlign = Paint.Align.CENTER
        for (j in mData.indices) {
            // The bar begins half a slot in and is half a slot wide. Drawing text at start +
            // itemLen/4 centres it over the bar.
            val start = (70 * mScale + itemLen * j + itemLen / 2).toInt()
            val end = (30 * mScale + 5 * spc).toInt()
            // A value of 80 with height 350 raises the bar top 280 px above the baseline. Values
            // above 100 reach past the top grid line.
            val markLen = end - (height / 100 * mData[j]).toInt()
            canvas.drawRect(
                RectF(start.toFloat(), markLen.toFloat(), ((itemLen / 2).toInt() + start).toFloat(), end.toFloat()),
                mGreenPaint
            )
            mTextPaint.setARGB(255, 153, 153, 153)
            // mNames must have at least as many entries as mData, or this indexing fails.
            canvas.drawText(mNames[j], start + itemLen / 4, end.toFloat() + 20 * mScale, mTextPaint)
            mTextPaint.setARGB(255, 51, 51, 51)
            canvas.drawText("" + mData[j], start + itemLen / 4, markLen.toFloat() - 10 * mScale, mTextPaint)
        }
    }

    fun updateThisData(data: List<Long>, name: List<String>) {
        mData = data
        mNames = name
        invalidate()
    }
}
