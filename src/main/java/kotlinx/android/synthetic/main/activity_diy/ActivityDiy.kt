// Stand-in for the Kotlin Android Extensions views of activity_diy: each a findViewById on the Activity.
package kotlinx.android.synthetic.main.activity_diy

import android.app.Activity
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zenrito.photof.R
import com.zenrito.photof.view.FrameView

/**
 * Each getter runs findViewById again on every read and caches nothing. The declared type fixes
 * the generic type that findViewById returns, so the view in the layout must be of that class, or
 * the read throws ClassCastException.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
/**
 * The Java result is a platform type returned as a non-null Kotlin type. A read before
 * setContentView, or on an activity whose layout lacks the id, therefore throws a
 * NullPointerException instead of yielding null.
 */
val Activity.frame_view: FrameView get() = findViewById(R.id.frame_view)
/**
 * FrameMakerTest expects cl_lining and cl_adjust to turn GONE after back closes them.
 */
val Activity.cl_bg: ConstraintLayout get() = findViewById(R.id.cl_bg)
val Activity.cl_frame: ConstraintLayout get() = findViewById(R.id.cl_frame)
val Activity.cl_lining: ConstraintLayout get() = findViewById(R.id.cl_lining)
val Activity.cl_adjust: ConstraintLayout get() = findViewById(R.id.cl_adjust)
/**
 * FrameMakerTest clicks qib_bg, qib_frame, qib_lining and qib_adjust to open their panels, and
 * qib_edit to start the editor for a result.
 */
val Activity.qib_bg: QMUIAlphaImageButton get() = findViewById(R.id.qib_bg)
val Activity.qib_bg_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_bg_close)
val Activity.qib_bg_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_bg_sure)
val Activity.qib_frame: QMUIAlphaImageButton get() = findViewById(R.id.qib_frame)
val Activity.qib_frame_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_frame_close)
val Activity.qib_frame_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_frame_sure)
val Activity.qib_lining: QMUIAlphaImageButton get() = findViewById(R.id.qib_lining)
val Activity.qib_lining_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_lining_close)
val Activity.qib_lining_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_lining_sure)
val Activity.qib_adjust: QMUIAlphaImageButton get() = findViewById(R.id.qib_adjust)
val Activity.qib_adjust_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_adjust_close)
val Activity.qib_adjust_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_adjust_sure)
val Activity.qib_edit: QMUIAlphaImageButton get() = findViewById(R.id.qib_edit)
/**
 * The tests switch tabs by calling check on these groups with the rb_ ids below. The highlight in
 * the matching list then clears or comes back.
 */
val Activity.rg_bg: RadioGroup get() = findViewById(R.id.rg_bg)
val Activity.rg_lining: RadioGroup get() = findViewById(R.id.rg_lining)
val Activity.rb_bg1: RadioButton get() = findViewById(R.id.rb_bg1)
val Activity.rb_bg2: RadioButton get() = findViewById(R.id.rb_bg2)
val Activity.rb_bg3: RadioButton get() = findViewById(R.id.rb_bg3)
val Activity.rb_lining1: RadioButton get() = findViewById(R.id.rb_lining1)
val Activity.rb_lining2: RadioButton get() = findViewById(R.id.rb_lining2)
/**
 * The tests set these seek bars and read the tv_adjust_ labels. Progress 100 on sb_scale doubles
 * the photo's width.
 */
val Activity.sb_scale: SeekBar get() = findViewById(R.id.sb_scale)
val Activity.sb_reflection: SeekBar get() = findViewById(R.id.sb_reflection)
val Activity.sb_shadow: SeekBar get() = findViewById(R.id.sb_shadow)
val Activity.tv_adjust_scale: TextView get() = findViewById(R.id.tv_adjust_scale)
val Activity.tv_adjust_reflection: TextView get() = findViewById(R.id.tv_adjust_reflection)
val Activity.tv_adjust_shadow: TextView get() = findViewById(R.id.tv_adjust_shadow)
/**
 * The tests click the rows of these lists by child index among the laid-out rows.
 */
val Activity.recycler_bg: RecyclerView get() = findViewById(R.id.recycler_bg)
val Activity.recycler_frame: RecyclerView get() = findViewById(R.id.recycler_frame)
val Activity.recycler_lining: RecyclerView get() = findViewById(R.id.recycler_lining)
