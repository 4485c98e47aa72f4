/*
 * Builds a framed picture from one photo path passed in at start: the photo is loaded into
 * frame_view, and four bottom panels (background, frame, lining, adjust) change how frame_view
 * draws it. Each panel slides up from its toolbar button and down from its close or confirm
 * button, and back closes an open panel before leaving. The background and lining pickers each
 * reuse one ResAdapter across several radio tabs, so the committed type and position are kept in
 * fields and re-highlighted only when the matching tab is shown again. An edit screen can replace
 * the photo through an activity result, and saving starts from onAdDismissed after the right
 * top-bar button calls loadAdOnStart.
 */
package com.zenrito.photof.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.doris.media.picker.utils.MediaUtils
import com.zenrito.photof.R
import com.zenrito.photof.ad.AdActivity
import com.zenrito.photof.adapter.ResAdapter
import com.zenrito.photof.entity.ResModel
import com.zenrito.photof.util.BitmapUtil
import com.zenrito.photof.util.ColorPresets
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import kotlinx.android.synthetic.main.activity_diy.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class DiyActivity : AdActivity() {
    companion object {
        /**
         * Opens the screen with the photo path under the "Picture" extra, which init reads back; a
         * null context makes this do nothing.
         */
        fun start(context: Context?, picture: String) {
            context?.startActivity<DiyActivity>(
                    "Picture" to picture
            )
        }
    }

    private var liningType: Int = 2 // 1 材质,2 颜色
    /**
     * Index of the committed lining item inside the list for liningType; it is only re-highlighted
     * when that type's tab is selected.
     */
    private var liningPosition: Int = 0
    private lateinit var liningAdapter: ResAdapter
    private lateinit var picture: String
    private lateinit var bgAdapter: ResAdapter
    private var bgType: Int = 2 // 1 背景,2 颜色,3 渐变
    /**
     * Same role as liningPosition for the background panel: paired with bgType, not with whichever
     * tab is currently showing.
     */
    private var bgPosition: Int = 0

    private lateinit var frameAdapter: ResAdapter
    override fun getLayoutId() = R.layout.activity_diy

    /**
     * Saving starts here rather than on the button, posted to topBar so it runs on a later pass of
     * the main looper after the dismissal callback returns.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post {
            saveImage()
        }
    }

    private fun saveImage() {
        showUncancelableLoadingTip("正在保存")
        // The view is captured on the main thread and written off it. The loading tip, toast and
        // finish are sent back with runOnUiThread; a failed write keeps the screen open.
        val capture = BitmapUtil.captureView(frame_view)
        thread {
            val path = BitmapUtil.saveBitmapToDefault(
                    context,
                    capture
            )
            runOnUiThread {
                dismissLoadingDialog()
                Toast.makeText(this, if (path != null) "保存成功~" else "保存失败", Toast.LENGTH_SHORT).show()
                if (path != null) finish()
            }
        }
    }

    override fun init() {
        // A missing or empty extra closes the screen at once, before any listener is set, because
        // every later step needs the path.
        picture = intent.getStringExtra("Picture") ?: ""
        if (picture.isEmpty()) {
            finish()
            return
        }

        (findViewById<View>(android.R.id.content) as? ViewGroup)?.run {
            if (getChildAt(0) is SwipeBackLayout) {
                ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
            }
        }
        topBar.setTitle("相框制作")
        topBar.addLeftBackImageButton().setOnClickListener {
            doOnBackPressed()
        }
        // This button is the save action: it only starts the ad, and onAdDismissed performs the
        // capture.
        topBar.addRightImageButton(2131558524, R.id.top_bar_btn).setOnClickListener {
            loadAdOnStart()
        }
        // The loading tip stays up until Glide reports either success or failure below.
        showUncancelableLoadingTip("")
        // Both caches are skipped, so the file at picture is decoded fresh from disk on each load.
        Glide.with(this).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).load(
                picture
        ).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                this@DiyActivity.dismissLoadingDialog()
                frame_view.setPhoto(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                dismissLoadingDialog()
                Toast.makeText(this@DiyActivity, "相片错误", Toast.LENGTH_SHORT).show()
                // A photo that fails to load ends the screen, since there is nothing to frame.
                finish()
            }

            // Left empty, so frame_view keeps the bitmap it was given when Glide clears the
            // target.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        initBgPanel()
        initFramePanel()
        initLiningPanel()
        initAdjustPanel()
        // The launcher is registered once during init and captured by the edit button's listener,
        // which passes it to onEditClick.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onEditResult(it)
        }.run {
            qib_edit.setOnClickListener {
                onEditClick(this)
            }
        }
    }

    private fun onEditResult(result: ActivityResult) {
        // Only RESULT_OK changes the photo; the edited bitmap is read from
        // ColorPresets.resultBitmap, not from the result Intent, and any other result leaves
        // frame_view as it was.
        if (result.resultCode == Activity.RESULT_OK) {
            frame_view.updatePhoto(
                    ColorPresets.resultBitmap
            )
        }
    }

    private fun onEditClick(launcher: ActivityResultLauncher<Intent>) {
        // The edit screen gets the same picture path this screen was started with, not the current
        // frame_view state.
        launcher.launch(
                PhotoEditActivity.newIntent(context, picture)
        )
    }

    override fun onDestroy() {
        // The picture path is handed to MediaUtils.deleteFile whenever this activity is destroyed,
        // before the superclass teardown.
        MediaUtils.deleteFile(
                context, picture
        )
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        // Back closes at most one panel per press, checked in the order background, frame, lining,
        // adjust, by clicking that panel's close button; the screen only goes back once none is
        // visible.
        if (cl_bg.visibility == View.VISIBLE) {
            qib_bg_close.performClick()
        } else if (cl_frame.visibility == View.VISIBLE) {
            qib_frame_close.performClick()
        } else if (cl_lining.visibility == View.VISIBLE) {
            qib_lining_close.performClick()
        } else if (cl_adjust.visibility == View.VISIBLE) {
            qib_adjust_close.performClick()
        } else {
            super.doOnBackPressed()
        }
    }

    private fun showPanel(view: View) {
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * Like showPanel, but onEnd runs once the 200 ms slide finishes, so list loading waits until
     * the panel is in place.
     */
    private fun showPanelThen(view: View, onEnd: () -> Unit) {
        QMUIViewHelper.slideIn(view, 200, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                onEnd()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        }, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun hidePanel(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun initAdjustPanel() {
        qib_adjust.setOnClickListener {
            showPanel(cl_adjust)
        }
        qib_adjust_close.setOnClickListener {
            hidePanel(cl_adjust)
        }
        // Confirm and close both just hide the panel; slider changes were already applied to
        // frame_view as they moved.
        qib_adjust_sure.setOnClickListener {
            hidePanel(cl_adjust)
        }
        sb_scale.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_adjust_scale.text = progress.toString()
                // Progress maps to a factor by dividing by 100, e.g. progress 150 gives scale
                // 1.5f, while the label shows the raw progress.
                frame_view.setScale(progress / 100.0f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        sb_reflection.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows twice the progress while frame_view gets progress / 100, e.g.
                // progress 30 shows 60 and sets 0.3f.
                tv_adjust_reflection.text = (progress * 2).toString()
                frame_view.setReflection(progress / 100.0f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        sb_shadow.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_adjust_shadow.text = progress.toString()
                frame_view.setShadow(progress / 100.0f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun initBgPanel() {
        qib_bg.setOnClickListener {
            showPanelThen(cl_bg) {
                // The first opening fills the grid with background images; later openings keep
                // whatever tab list is already loaded.
                if (bgAdapter.itemCount == 0) {
                    bgAdapter.setList(ResModel.loadBg())
                }
            }
        }
        qib_bg_close.setOnClickListener {
            hidePanel(cl_bg)
        }
        qib_bg_sure.setOnClickListener {
            hidePanel(cl_bg)
        }
        // Switching tabs replaces the list and highlights the committed item only if it belongs to
        // this tab, otherwise -1 clears the highlight. Example: after picking color item 4 (bgType
        // 2, bgPosition 4), the gradient tab shows nothing selected and returning to the color tab
        // highlights item 4 again.
        rg_bg.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_bg1 -> {
                    bgAdapter.setList(ResModel.loadBg())
                    bgAdapter.setSelectedPosition(if (bgType == 1) bgPosition else -1)
                }
                R.id.rb_bg2 -> {
                    bgAdapter.setList(ResModel.loadColor())
                    bgAdapter.setSelectedPosition(if (bgType == 2) bgPosition else -1)
                }
                R.id.rb_bg3 -> {
                    bgAdapter.setList(ResModel.loadGradual())
                    bgAdapter.setSelectedPosition(if (bgType == 3) bgPosition else -1)
                }
                else -> return@setOnCheckedChangeListener
            }
            // Each tab switch returns the grid to the top.
            recycler_bg.scrollToPosition(0)
        }
        bgAdapter = ResAdapter().apply {
            // An item is only applied when setSelectedPosition returns true; the type comes from
            // the checked tab, and the item's bigIcon goes to the frame_view setter for that type.
            setOnItemClickListener { adapter, view, position ->
                if (setSelectedPosition(position)) {
                    bgType = when {
                        rb_bg1.isChecked -> 1
                        rb_bg2.isChecked -> 2
                        rb_bg3.isChecked -> 3
                        else -> bgType
                    }
                    bgPosition = position
                    (bgAdapter.getItem(position) as ResModel).bigIcon.let {
                        when (bgType) {
                            1 -> {
                                frame_view.setFrameBg(it)
                            }
                            2 -> {
                                frame_view.setFrameBgColor(it)
                            }
                            3 -> {
                                frame_view.setFrameBgFull(it)
                            }
                        }
                    }

                }
            }
        }
        // Five columns; change animations are turned off so moving the highlight rebinds items
        // without RecyclerView's crossfade, and the cast expects the default SimpleItemAnimator.
        recycler_bg.layoutManager = GridLayoutManager(context, 5)
        (recycler_bg.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_bg.adapter = bgAdapter
    }

    private fun initFramePanel() {
        qib_frame.setOnClickListener {
            showPanelThen(cl_frame) {
                if (frameAdapter.itemCount == 0) {
                    frameAdapter.setList(ResModel.loadFrame())
                }
            }
        }
        qib_frame_close.setOnClickListener {
            hidePanel(cl_frame)
        }
        qib_frame_sure.setOnClickListener {
            hidePanel(cl_frame)
        }
        frameAdapter = ResAdapter(0).apply {
            setOnItemClickListener { adapter, view, position ->
                if (setSelectedPosition(position)) {
                    // Position 0 of the frame list stands for no frame; any other item passes its
                    // whole ResModel to frame_view.
                    if (position == 0) {
                        frame_view.setNoFrame()
                    } else {
                        frame_view.setFrame(frameAdapter.getItem(position) as ResModel)
                    }
                }
            }
        }
        recycler_frame.layoutManager = GridLayoutManager(context, 5)
        (recycler_frame.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_frame.adapter = frameAdapter
    }

    private fun initLiningPanel() {
        qib_lining.setOnClickListener {
            showPanelThen(cl_lining) {
                // The first opening fills the grid with textures; later openings keep the list
                // already loaded.
                if (liningAdapter.itemCount == 0) {
                    liningAdapter.setList(ResModel.loadTexture())
                }
            }
        }
        qib_lining_close.setOnClickListener {
            hidePanel(cl_lining)
        }
        qib_lining_sure.setOnClickListener {
            hidePanel(cl_lining)
        }
        // Same tab logic as the background panel with two types: the committed lining item is
        // highlighted only on its own tab, and -1 clears the highlight elsewhere.
        rg_lining.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_lining1 -> {
                    liningAdapter.setList(ResModel.loadTexture())
                    liningAdapter.setSelectedPosition(if (liningType == 1) liningPosition else -1)
                }
                R.id.rb_lining2 -> {
                    liningAdapter.setList(ResModel.loadColor())
                    liningAdapter.setSelectedPosition(if (liningType == 2) liningPosition else -1)
                }
                else -> return@setOnCheckedChangeListener
            }
            recycler_lining.scrollToPosition(0)
        }
        liningAdapter = ResAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if (setSelectedPosition(position)) {
                    // The type comes from whichever lining tab is checked, and the stored pair
                    // drives both the setter chosen below and the highlight on later tab switches.
                    liningType = when {
                        rb_lining1.isChecked -> 1
                        rb_lining2.isChecked -> 2
                        else -> liningType
                    }
                    liningPosition = position
                    (liningAdapter.getItem(position) as ResModel).bigIcon.let {
                        when (liningType) {
                            1 -> {
                                frame_view.setLining(it)
                            }
                            2 -> {
                                frame_view.setLiningColor(it)
                            }
                        }
                    }

                }
            }
        }
        recycler_lining.layoutManager = GridLayoutManager(context, 5)
        (recycler_lining.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_lining.adapter = liningAdapter
    }
}
