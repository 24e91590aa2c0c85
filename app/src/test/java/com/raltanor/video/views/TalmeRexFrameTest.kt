/*
 * Inflates the layout through its view binding and checks that the video frame's background
 * follows its selected state: a GradientDrawable when selected and a ColorDrawable when not.
 */
package com.raltanor.video.views

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import viewbinding.TalmeRexLayoutBinding

@RunWith(RobolectricTestRunner::class)
class TalmeRexFrameTest {

    @Test
    fun selectionSwapsTheOutlineForWhite() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext())
        val frame = TalmeRexLayoutBinding.inflate(inflater, null, false).videoFrame
        frame.isSelected = true
        assertTrue(frame.background is GradientDrawable)
        frame.isSelected = false
        assertTrue(frame.background is ColorDrawable)
    }
}
