/*
 * Drawable that paints an unread-style count badge. setCount stores the number and its text and
 * invalidates the drawable. draw then fits a filled circle to the text and pins it to the
 * top-right of the bounds, with the white bold text centred inside. A count of zero or below draws
 * nothing.
 */
package com.selrator.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.selrator.maincontroller.R

import kotlin.math.sqrt

class BadgeDrawable(val context: Context) : Drawable() {

    protected var mBadgePaint: Paint = Paint()
    protected var mTextPaint: Paint = Paint()
    private var mTxtRect: Rect = Rect()

    private var mTextSize: Float = 0.toFloat()
    private var mPadding: Float = 0.toFloat()

    private var count: Int = 0

    private var mCountText:String = ""

    init {
        mCountText = ""
        mTextSize = context.getResources().getDimension(R.dimen.mc_badge_text_size)

        mBadgePaint.setColor(ContextCompat.getColor(context, R.color.mc_badge_color))
        mBadgePaint.setAntiAlias(true)
        mBadgePaint.setStyle(Paint.Style.FILL)

        mTextPaint.setColor(Color.WHITE)
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD)
        mTextPaint.setTextSize(mTextSize)
        mTextPaint.setAntiAlias(true)
        mTextPaint.setTextAlign(Paint.Align.CENTER)

        // Converting 0 dip always gives 0, so the circle radius is just half the text diagonal.
        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.getResources().getDisplayMetrics())
    }

    override fun draw(canvas: Canvas) {
        if (count <= 0) {
            return
        }

        val w = bounds.right - bounds.left
        val h = bounds.bottom - bounds.top

        val tw: Float = mTextPaint.measureText(mCountText)
        val th: Float = (mTextPaint.descent() - mTextPaint.ascent())
        // For text 20 wide and 15 tall, the diagonal is 25, so the radius is 12.5. The circle
        // therefore encloses the text box.
        val size = sqrt((tw * tw + th * th).toDouble()) * 0.5 + mPadding

        val cy = size.toFloat()
        // Centre x sits one radius in from the right edge, and centre y one radius down from the
        // top, so the circle touches both edges.
        val cx = w - cy

        canvas.drawCircle(cx, cy, cy, mBadgePaint)

        mTextPaint.getTextBounds(mCountText, 0, mCountText.length, mTxtRect)
        val textHeight = mTxtRect.bottom - mTxtRect.top
        // Dividing the glyph bounds height by 2f gives a float baseline that centres the visible
        // glyphs on the circle.
        val textY = cy + (textHeight / 2f)

        canvas.drawText(mCountText, cx, textY, mTextPaint)

    }

    /**
     * Any count is accepted. Values of zero or below hide the badge on the next draw.
     */
    fun setCount(count:Int) {
        this.count = count
        this.mCountText = "" + count
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return 0
    }
}
