/*
 * Hosts a single-photo editor that loads the picture named in the intent into a MagicImageView and
 * offers five slide-up panels: filter, sticker, text, adjust and graffiti. In each panel, close
 * discards the pending change and sure commits it to the image. Sticker, text and graffiti layers
 * are rendered to a bitmap and overlaid on the current image, while filter and adjust changes go
 * through the view's commit and restore. Back closes the first visible panel before leaving.
 * Saving runs from onAdDismissed: it confirms any open panel, waits, then hands the final bitmap
 * out through ColorPresets.resultBitmap with RESULT_OK.
 */
package com.zenrito.photof.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenrito.photof.R
import com.zenrito.photof.ad.AdActivity
import com.zenrito.photof.adapter.ColorAdapter
import com.zenrito.photof.adapter.FilterAdapter
import com.zenrito.photof.adapter.StickerAdapter
import com.zenrito.photof.entity.ResModel
import com.zenrito.photof.util.BitmapUtil
import com.zenrito.photof.util.ColorPresets
import com.zenrito.photof.view.ColorPickerDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.config.filter.preset.FilterPresets
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.core.widget.TwoLineSeekBar
import com.zero.magicshow.filter.helper.type.FilterType
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerHelper
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextInputDialog
import com.zero.magicshow.stickers.TextSticker
import com.zero.magicshow.widget.GraffitiView
import kotlin.math.roundToInt

class PhotoEditActivity : AdActivity() {

    companion object {
        /**
         * Intent extra key for the picture string; newIntent writes it and init reads it back.
         */
        private const val INTENT_PICTURE = "Picture"

        /**
         * The picture string is passed unchanged to Glide's load in loadPicture.
         */
        fun newIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PhotoEditActivity::class.java)
            intent.putExtra(INTENT_PICTURE, picture)
            return intent
        }
    }


    /**
     * Assigned in init; an empty value makes init finish before any panel is set up.
     */
    private lateinit var picture: String

    private lateinit var stickerAdapter: StickerAdapter
    private lateinit var textColorAdapter: ColorAdapter
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Text and graffiti use separate ColorAdapter instances, so each keeps its own selected
     * position.
     */
    private lateinit var graffitiColorAdapter: ColorAdapter

    /**
     * Colour for new text stickers and the starting colour of the text picker dialog; updated by
     * both preset taps and custom picks.
     */
    private var textColor = ColorPresets.getColorList()[1]
    /**
     * Adjustment currently driven by the two-line seek bar; switched in onAdjustTypeChanged and
     * passed to adjustFilter on each seek.
     */
    private var filterType = FilterType.BRIGHTNESS


    /**
     * Last raw slider values per adjustment, in slider units, so switching tabs restores each
     * slider. Contrast starts at -50, matching the -50 passed to its seek range; through
     * convertAdjust, -50 gives progress 25 and a contrast of 1.0, while 0 for the others gives
     * their range midpoint, e.g. brightness 0.0.
     */
    private var contrast = -50F
    private var exposure = 0F
    private var saturation = 0F
    private var sharpen = 0F
    private var brightness = 0F
    private var hue = 0F

    override fun getLayoutId(): Int = R.layout.activity_photo_edit

    override fun init() {
        // A missing extra becomes an empty string, which ends the activity at once, so nothing
        // below runs.
        picture = intent.getStringExtra(INTENT_PICTURE) ?: ""
        if (picture.isEmpty()) {
            finish()
            return
        }

        // Swipe-back is turned off only when the content root is a SwipeBackLayout; other roots
        // are left alone.
        val rootView = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        if (rootView is SwipeBackLayout) {
            rootView.setEnableSwipeBack(false)
        }

        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("相片编辑")
            addLeftBackImageButton().setOnClickListener { onTopBarBackClick(it) }
            // Confirm does not save directly: it only calls loadAdOnStart, and the save path in
            // this class starts in onAdDismissed.
            addRightTextButton("确定", R.id.topbar_right_confirm).setOnClickListener { onTopBarSureClick(it) }
        }

        // Loading is posted so it runs after the view is laid out; loadPicture sizes the view from
        // its width and height, which are still zero before layout.
        findViewById<MagicImageView>(R.id.magic_image).also {
            it.setZOrderOnTop(false)
            it.post { onImagePosted() }
        }

        // These panels are wired during init, before the posted image load runs, so their
        // listeners exist by the time the image appears.
        initFilterPanel()
        initStickerPanel()
        initTextPanel()
        initAdjustPanel()
        initGraffitiPanel()
    }

    private fun onTopBarBackClick(v: View) {
        doOnBackPressed()
    }

    private fun onTopBarSureClick(v: View) {
        loadAdOnStart()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posted on the top bar, so confirmOpenPanel runs on a later main-thread pass after the ad
        // callback has returned.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { onInitPosted() }
    }

    private fun onImagePosted() {
        loadPicture()
    }

    private fun onInitPosted() {
        confirmOpenPanel()
    }

    /*
    滤镜
     */
    private fun initFilterPanel() {
        // Each panel has an open button, a close button that discards and a sure button that
        // commits; doOnBackPressed and confirmOpenPanel click these same buttons.
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter).setOnClickListener { onFilterClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter_close).setOnClickListener { onFilterCloseClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter_sure).setOnClickListener { onFilterSureClick(it) }
        filterAdapter = FilterAdapter()
        filterAdapter.setOnItemClickListener { adapter, view, position -> onFilterItemClick(adapter, view, position) }
        // Horizontal list with change animations off, so rebinding the selected item does not
        // cross-fade.
        findViewById<RecyclerView>(R.id.recycler_filter).also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.adapter = filterAdapter
        }
    }

    private fun onFilterClick(v: View) {
        // The filter list is set only after the slide-in animation ends, and it is replaced on
        // every open.
        slideInPanel(R.id.cl_filter) {
            filterAdapter.setList(FilterPresets.FILTER_TYPES.toMutableList())
        }
    }

    private fun onFilterCloseClick(v: View) {
        hidePanel(findViewById(R.id.cl_filter))
        // Position 0 is treated as nothing applied. Only another selection needs restore to drop
        // the preview, and the selection then returns to 0 for the next open.
        if (filterAdapter.getSelectedPosition() != 0) {
            findViewById<MagicImageView>(R.id.magic_image).restore()
            filterAdapter.setSelectedPosition(0)
        }
    }

    private fun onFilterSureClick(v: View) {
        hidePanel(findViewById(R.id.cl_filter))
        // Same check as close, but commit keeps the previewed filter in the image instead of
        // restoring.
        if (filterAdapter.getSelectedPosition() != 0) {
            findViewById<MagicImageView>(R.id.magic_image).commit()
            filterAdapter.setSelectedPosition(0)
        }
    }

    private fun onFilterItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // The filter is previewed only when setSelectedPosition returns true.
        if (filterAdapter.setSelectedPosition(position)) {
            val magicImage = findViewById<MagicImageView>(R.id.magic_image)
            magicImage.setFilter(filterAdapter.getItem(position))
        }
    }

    /*
    贴纸
     */
    private fun initStickerPanel() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_sticker).setOnClickListener { onStickerAddClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_sticker_close).setOnClickListener { onStickerCloseClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_sticker_sure).setOnClickListener { onStickerSureClick(it) }
        stickerAdapter = StickerAdapter()
        stickerAdapter.setOnItemClickListener { adapter, view, position -> onStickerItemClick(adapter, view, position) }
        findViewById<RecyclerView>(R.id.recycler_sticker).also {
            // Two rows that scroll sideways.
            it.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            it.adapter = stickerAdapter
        }
    }

    private fun onStickerAddClick(v: View) {
        slideInPanel(R.id.cl_sticker) {
            // Sticker items come from ResModel after the panel finishes sliding in, on every open.
            stickerAdapter.setList(ResModel.loadSticker())
        }
    }

    private fun onStickerItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        val resModel = stickerAdapter.getItem(position)
        // Each tap adds an image sticker built from the item's bigIcon.
        StickerHelper.addImageSticker(stickerView, resModel.bigIcon)
    }

    private fun onStickerCloseClick(v: View) {
        hidePanel(findViewById(R.id.cl_sticker))
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        // Close discards every sticker not yet merged. The StickerView is shared, so this includes
        // text stickers.
        if (!stickerView.isEmpty()) {
            stickerView.removeAllStickers()
        }
    }

    private fun onStickerSureClick(v: View) {
        hidePanel(findViewById(R.id.cl_sticker))
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        // Order matters: the view stays locked while its bitmap is created, the bitmap is overlaid
        // on the image, and only then are the stickers cleared and the view unlocked. With no
        // stickers, nothing is merged.
        if (!stickerView.isEmpty()) {
            stickerView.setLocked(true)// 锁住
            val bitmap = stickerView.createBitmap()
            mergeIntoMagicImage(bitmap)
            stickerView.removeAllStickers()
            stickerView.setLocked(false)// 解锁
        }
    }

    /*
    文字
     */
    private fun initTextPanel() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_text).setOnClickListener { onTextClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_text_close).setOnClickListener { onTextCloseClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_text_sure).setOnClickListener { onTextSureClick(it) }
        // Selecting any sticker in the shared view calls onStickerChecked, but only text stickers
        // update the text controls.
        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener { sticker -> onStickerChecked(sticker) }
        textColorAdapter = ColorAdapter()
        textColorAdapter.setOnItemClickListener { adapter, view, position -> onTextColorItemClick(adapter, view, position) }
        findViewById<RecyclerView>(R.id.recycler_text_color).also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.adapter = textColorAdapter
        }
        findViewById<SeekBar>(R.id.sb_text_alpha).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Alpha is applied on release, not while dragging. The slider is inverted, alpha = 255
            // - progress, so progress 0 is alpha 255 and progress 55 is alpha 200. Only a selected
            // text sticker changes.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val stickerView = findViewById<StickerView>(R.id.sticker_view)
                val sticker = stickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setAlpha(255 - findViewById<SeekBar>(R.id.sb_text_alpha).progress)
                    stickerView.invalidate()
                }
            }

        })
        findViewById<QMUIAlphaImageButton>(R.id.qib_text_add).setOnClickListener { onTextAddClick(it) }
    }

    private fun onTextClick(v: View) {
        // Unlike the other panels, this one opens without an end callback and loads no list.
        showPanel(findViewById(R.id.cl_text))
    }

    private fun onTextCloseClick(v: View) {
        // Same discard as the sticker panel: all unmerged stickers in the shared view are removed,
        // image stickers included.
        hidePanel(findViewById(R.id.cl_text))
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        if (!stickerView.isEmpty()) {
            stickerView.removeAllStickers()
        }
    }

    private fun onTextSureClick(v: View) {
        // Same lock, render, overlay, clear sequence as onStickerSureClick.
        hidePanel(findViewById(R.id.cl_text))
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        if (!stickerView.isEmpty()) {
            stickerView.setLocked(true)// 锁住
            val bitmap = stickerView.createBitmap()
            mergeIntoMagicImage(bitmap)
            stickerView.removeAllStickers()
            stickerView.setLocked(false)// 解锁
        }
    }

    private fun onStickerChecked(sticker: Sticker?) {
        if (sticker is TextSticker) {
            val textAlpha = findViewById<SeekBar>(R.id.sb_text_alpha)
            // Inverse of the alpha mapping: an alpha of 200 puts the slider at 55.
            textAlpha.progress = 255 - sticker.getAlpha()

            // Any index outside 1 until itemCount, including a colour absent from the list, maps
            // to 0, the slot that onTextColorItemClick uses for the custom picker.
            val position = textColorAdapter.getItemPosition(sticker.getTextColor()).let {
                if (it < textColorAdapter.itemCount && it >= 1) {
                    return@let it
                } else {
                    return@let 0
                }
            }
            textColorAdapter.setSelectedPosition(position)
        }
    }

    private fun onTextColorItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Position 0 opens the picker seeded with the current colour instead of selecting a
        // preset; the picked colour arrives in onTextColorPicked.
        if (position == 0) {
            ColorPickerDialog(false)
                    .setColor(textColor)
                    .setOnColorListener { onTextColorPicked(it) }
                    .show(supportFragmentManager, "TEXT_COLOR")
        } else {
            if (textColorAdapter.setSelectedPosition(position)) {
                // Items at other positions hold colour ints.
                setTextColor(textColorAdapter.getItem(position) as Int)
            }
        }
    }

    private fun onTextColorPicked(color: Int) {
        // Marks slot 0 as selected because the colour came from the picker, then applies it.
        textColorAdapter.setSelectedPosition(0)
        setTextColor(color)
    }

    private fun onTextAddClick(v: View) {
        // New text takes the current textColor and the slider's inverted alpha at the moment of
        // confirming.
        TextInputDialog(context).also {
            it.setCallback(object : TextInputDialog.Callback() {
                override fun onConfirm(dialog: TextInputDialog) {
                    super.onConfirm(dialog)
                    val stickerView = findViewById<StickerView>(R.id.sticker_view)
                    StickerHelper.addTextSticker(stickerView, dialog.getText(), textColor,
                            255 - findViewById<SeekBar>(R.id.sb_text_alpha).progress)
                }

            })
        }.show()
    }

    /**
     * Stores the colour for future text. If a text sticker is selected, it is recoloured and the
     * slider alpha is reapplied to it.
     */
    private fun setTextColor(color: Int) {
        textColor = color
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        val sticker = stickerView.getCurrentSticker()
        if (sticker is TextSticker) {
            sticker.setTextColor(textColor)
            sticker.setAlpha(255 - findViewById<SeekBar>(R.id.sb_text_alpha).progress)
            stickerView.invalidate()
        }
    }

    /*
    调整
     */
    private fun initAdjustPanel() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_adjust).setOnClickListener { onAdjustClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_adjust_close).setOnClickListener { onAdjustCloseClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_adjust_sure).setOnClickListener { onAdjustSureClick(it) }
        findViewById<RadioGroup>(R.id.rg_adjust).setOnCheckedChangeListener { group, checkedId -> onAdjustTypeChanged(group, checkedId) }
        // Every seek change re-renders live: the raw slider value is converted to the filter's
        // scale and applied for the current filterType.
        findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
            override fun onSeekChanged(minProgress: Float, maxProgress: Float) {
                findViewById<MagicImageView>(R.id.magic_image).adjustFilter(convertAdjust(minProgress), filterType)
            }

            override fun onSeekStopped(minProgress: Float, maxProgress: Float) {
            }

        })
    }

    private fun onAdjustClick(v: View) {
        // After slide-in, the image switches to IMAGE_ADJUST and brightness is checked, which
        // triggers onAdjustTypeChanged to set up the slider.
        slideInPanel(R.id.cl_adjust) {
            findViewById<MagicImageView>(R.id.magic_image).setFilter(FilterType.IMAGE_ADJUST)
            findViewById<RadioGroup>(R.id.rg_adjust).check(R.id.rb_brightness)
        }
    }

    private fun onAdjustCloseClick(v: View) {
        // Close drops the adjusted preview and sure commits it; both reset the stored values, so
        // the next open starts from the defaults.
        hidePanel(findViewById(R.id.cl_adjust))
        findViewById<MagicImageView>(R.id.magic_image).restore()
        resetAdjustValues()
    }

    private fun onAdjustSureClick(v: View) {
        hidePanel(findViewById(R.id.cl_adjust))
        findViewById<MagicImageView>(R.id.magic_image).commit()
        resetAdjustValues()
    }

    private fun resetAdjustValues() {
        contrast = -50F
        exposure = 0F
        saturation = 0F
        sharpen = 0F
        brightness = 0F
        hue = 0F
        // clearCheck fires onAdjustTypeChanged with -1, which matches no branch, so the slider is
        // left as it is.
        findViewById<RadioGroup>(R.id.rg_adjust).clearCheck()
    }

    private fun onAdjustTypeChanged(group: RadioGroup?, checkedId: Int) {
        // Each tab resets the slider, sets its range and restores that adjustment's last raw
        // value. Hue spans 0 to 360 and the others -100 to 100; contrast passes -50 where the rest
        // pass 0, matching its -50 default.
        findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).also {
            when (checkedId) {
                R.id.rb_brightness -> {
                    filterType = FilterType.BRIGHTNESS
                    it.reset()
                    it.setSeekRange(-100, 100, 0, 1F)
                    it.setValue(brightness)
                }
                R.id.rb_contrast -> {
                    filterType = FilterType.CONTRAST
                    it.reset()
                    it.setSeekRange(-100, 100, -50, 1F)
                    it.setValue(contrast)
                }
                R.id.rb_exposure -> {
                    filterType = FilterType.EXPOSURE
                    it.reset()
                    it.setSeekRange(-100, 100, 0, 1F)
                    it.setValue(exposure)
                }
                R.id.rb_hue -> {
                    filterType = FilterType.HUE
                    it.reset()
                    it.setSeekRange(0, 360, 0, 1F)
                    it.setValue(hue)
                }
                R.id.rb_saturation -> {
                    filterType = FilterType.SATURATION
                    it.reset()
                    it.setSeekRange(-100, 100, 0, 1F)
                    it.setValue(saturation)
                }
                R.id.rb_sharpen -> {
                    filterType = FilterType.SHARPEN
                    it.reset()
                    it.setSeekRange(-100, 100, 0, 1F)
                    it.setValue(sharpen)
                }
            }
        }
    }

    /**
     * 记录当前调整项的值，并换算到对应滤镜的取值范围
     */
    private fun convertAdjust(value: Float): Float {
        // Branches on the checked radio button, not on filterType; with nothing checked it stores
        // nothing and returns 0.
        return when (findViewById<RadioGroup>(R.id.rg_adjust).checkedRadioButtonId
        ) {
            R.id.rb_hue -> {
                hue = value
                // Hue becomes a rounded 0-100 percentage, so the output moves in 3.6-degree steps:
                // 90 gives 25 and 90.0, and 91 also gives 25 and 90.0.
                val progress = (100 * value / 360F).roundToInt()

                scaleToRange(progress, 0F, 360F)
            }
            R.id.rb_saturation -> {
                saturation = value
                // Slider -100..100 maps to progress 0..100; 0 gives 50, the midpoint, here a
                // saturation of 1.0.
                val progress = ((value + 100) / 2).roundToInt()

                scaleToRange(progress, 0F, 2F)
            }
            R.id.rb_brightness -> {
                brightness = value
                val progress = ((value + 100) / 2).roundToInt()

                // -100 gives -0.5, 0 gives 0.0 and 100 gives 0.5.
                scaleToRange(progress, -0.5F, 0.5F)
            }
            R.id.rb_contrast -> {
                contrast = value
                val progress = ((value + 100) / 2).roundToInt()

                // The default -50 gives progress 25 and contrast 1.0; 100 gives 4.0.
                scaleToRange(progress, 0F, 4F)
            }
            R.id.rb_exposure -> {
                exposure = value
                val progress = ((value + 100) / 2).roundToInt()

                // Output spans -2 to 2, and 0 stays 0.0.
                scaleToRange(progress, -2F, 2F)
            }
            R.id.rb_sharpen -> {
                sharpen = value
                val progress = ((value + 100) / 2).roundToInt()

                // Output spans -4 to 4; e.g. 50 gives progress 75 and 2.0.
                scaleToRange(progress, -4F, 4F)
            }
            else -> 0F
        }
    }

    /*
    涂鸦
     */
    private fun initGraffitiPanel() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).setOnClickListener { onGraffitiClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_close).setOnClickListener { onGraffitiCloseClick(it) }
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_sure).setOnClickListener { onGraffitiSureClick(it) }
        findViewById<GraffitiView>(R.id.graffiti_view).also {
            // Starts with the same preset colour as text.
            it.setColor(ColorPresets.getColorList()[1])
        }
        graffitiColorAdapter = ColorAdapter()
        graffitiColorAdapter.setOnItemClickListener { adapter, view, position -> onGraffitiColorItemClick(adapter, view, position) }
        findViewById<RecyclerView>(R.id.recycler_graffiti_color).also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.adapter = graffitiColorAdapter
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).setOnClickListener { onEraserClick(it) }
        // Pen starts selected; the pen and eraser click handlers keep exactly one of the two
        // selected.
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_pen).also {
            it.isSelected = true
            it.setOnClickListener { view -> onGraffitiPenClick(view) }
        }
        findViewById<SeekBar>(R.id.sb_graffiti_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Width is applied on release to whichever tool is active. Size is progress + 5, so
            // progress 0 gives 5 and 20 gives 25.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val graffitiView = findViewById<GraffitiView>(R.id.graffiti_view)
                if (graffitiView.isEraser()) {
                    graffitiView.setEraserWidth(findViewById<SeekBar>(R.id.sb_graffiti_size).progress + 5F)
                } else {
                    graffitiView.setGraffitiWidth(findViewById<SeekBar>(R.id.sb_graffiti_size).progress + 5F)
                }
            }

        })
    }

    private fun onGraffitiClick(v: View) {
        slideInPanel(R.id.cl_graffiti) {
            val graffitiView = findViewById<GraffitiView>(R.id.graffiti_view)
            // The drawing layer is shown only after the panel slides in; close and sure hide it
            // again.
            graffitiView.setVisibility(View.VISIBLE)
        }
    }

    private fun onGraffitiCloseClick(v: View) {
        hidePanel(findViewById(R.id.cl_graffiti))
        val graffitiView = findViewById<GraffitiView>(R.id.graffiti_view)
        // Strokes are cleared and the layer is hidden, leaving the image untouched.
        graffitiView.clear()
        graffitiView.setVisibility(View.GONE)
    }

    private fun onGraffitiSureClick(v: View) {
        hidePanel(findViewById(R.id.cl_graffiti))
        val graffitiView = findViewById<GraffitiView>(R.id.graffiti_view)
        // Unlike the sticker panels, this has no emptiness check, so the graffiti bitmap is merged
        // even when nothing was drawn.
        val bitmap = graffitiView.getPaintBit()
        mergeIntoMagicImage(bitmap)
        graffitiView.clear()
        graffitiView.setVisibility(View.GONE)
    }

    private fun onGraffitiColorItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        if (position == 0) {
            // Same slot-0 picker rule as text; the dialog starts from the view's current colour.
            ColorPickerDialog(false)
                    .setColor(findViewById<GraffitiView>(R.id.graffiti_view).getColor())
                    .setOnColorListener { onGraffitiColorPicked(it) }
                    .show(supportFragmentManager, "GRAFFITI_COLOR")
        } else {
            if (graffitiColorAdapter.setSelectedPosition(position)) {
                findViewById<GraffitiView>(R.id.graffiti_view).setColor(graffitiColorAdapter.getItem(position) as Int)
            }
        }
    }

    private fun onGraffitiColorPicked(color: Int) {
        graffitiColorAdapter.setSelectedPosition(0)
        findViewById<GraffitiView>(R.id.graffiti_view).setColor(color)
    }

    private fun onEraserClick(v: View) {
        val v_ = findViewById<QMUIAlphaImageButton>(R.id.qib_eraser)
        // Acts only when the eraser is not already selected. The slider then shows the eraser
        // width minus 5, e.g. width 12.7 truncates to 12 and shows progress 7.
        if (!v_.isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_pen).isSelected = false
            v_.isSelected = true

            val graffitiView = findViewById<GraffitiView>(R.id.graffiti_view)
            graffitiView.setEraser(true)
            findViewById<SeekBar>(R.id.sb_graffiti_size).progress = graffitiView.getEraserWidth().toInt() - 5
        }
    }

    private fun onGraffitiPenClick(v: View) {
        val v_ = findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_pen)

        // Mirror of onEraserClick for the pen, showing the graffiti width minus 5.
        if (!v_.isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = false
            v_.isSelected = true

            val graffitiView = findViewById<GraffitiView>(R.id.graffiti_view)
            graffitiView.setEraser(false)
            findViewById<SeekBar>(R.id.sb_graffiti_size).progress = graffitiView.getGraffitiWidth().toInt() - 5
        }
    }

    private fun loadPicture() {
        // The uncancelable tip stays up until the load succeeds or fails.
        showUncancelableLoadingTip("")
        // Both memory and disk caches are skipped, so the picture is read from its source each
        // time.
        val options = Glide.with(this)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        options.load(picture).into(object : CustomTarget<Bitmap>() {
            // A failed load shows a toast and closes the editor.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                dismissLoadingDialog()
                Toast.makeText(this@PhotoEditActivity, "相片错误", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                dismissLoadingDialog()
                val magicImage = findViewById<MagicImageView>(R.id.magic_image)
                val params = magicImage.getLayoutParams() as ConstraintLayout.LayoutParams
                // Fit the view to the picture's aspect ratio
                val ratio = resource.width.toFloat() / resource.height.toFloat()
                // Fits the image inside the view's laid-out bounds. A 4000x3000 picture in a
                // 1080x1440 view has ratio 1.33 > 0.75, so it becomes 1080x810; a 3000x4000
                // picture ties at 0.75 and takes the else branch, 1080x1440.
                if (ratio > (magicImage.width.toFloat() / magicImage.height.toFloat())) {
                    params.width = magicImage.width
                    params.height = (magicImage.width / ratio).toInt()
                } else {
                    params.width = (magicImage.height * ratio).toInt()
                    params.height = magicImage.height
                }
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                magicImage.layoutParams = params
                magicImage.setImageBitmap(resource)
            }
        })
    }

    /**
     * Runs endCallback through AnimationEndCallback once the 200 ms slide-in ends.
     */
    private fun slideInPanel(layoutId: Int, endCallback: () -> Unit) {
        val view = findViewById<ConstraintLayout>(layoutId)
        QMUIViewHelper.slideIn(view, 200,
                AnimationEndCallback(endCallback),
                true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun showPanel(view: View) {
        QMUIViewHelper.slideIn(view, 200,
                null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * Slides out over 200 ms, shorter than confirmOpenPanel's 500 ms wait.
     */
    private fun hidePanel(view: View) {
        QMUIViewHelper.slideOut(view, 200,
                null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Overlays a full layer bitmap on the image's current bitmap, sets the result as the image,
     * then calls refreshImage.
     */
    private fun mergeIntoMagicImage(iv: Bitmap) {
        findViewById<MagicImageView>(R.id.magic_image).let {
            val bitmap = BitmapUtil.overlayBitmap(it.getBitmap(), iv)
            it.setImageBitmap(bitmap)
            it.refreshImage()
        }
    }

    /**
     * Linear map of a 0-100 progress onto minValue..maxValue, e.g. 25 on 0..4 gives 1.0; progress
     * outside 0-100 extrapolates past the range.
     */
    private fun scaleToRange(progress: Int, minValue: Float, maxValue: Float): Float =
            progress * (maxValue - minValue) / 100 + minValue

    /**
     * Confirms only the first visible panel, in the fixed order filter, sticker, text, adjust,
     * graffiti, by clicking its sure button and waiting 500 ms. With no panel open, the delay is
     * 0.
     */
    private fun confirmOpenPanel() {
        showUncancelableLoadingTip("")
        val delay = when {
            findViewById<ConstraintLayout>(R.id.cl_filter).visibility == View.VISIBLE -> {
                findViewById<QMUIAlphaImageButton>(R.id.qib_filter_sure).performClick()
                500L
            }
            findViewById<ConstraintLayout>(R.id.cl_sticker).visibility == View.VISIBLE -> {
                findViewById<QMUIAlphaImageButton>(R.id.qib_sticker_sure).performClick()
                500L
            }
            findViewById<ConstraintLayout>(R.id.cl_text).visibility == View.VISIBLE -> {
                findViewById<QMUIAlphaImageButton>(R.id.qib_text_sure).performClick()
                500L
            }
            findViewById<ConstraintLayout>(R.id.cl_adjust).visibility == View.VISIBLE -> {
                findViewById<QMUIAlphaImageButton>(R.id.qib_adjust_sure).performClick()
                500L
            }
            findViewById<ConstraintLayout>(R.id.cl_graffiti).visibility == View.VISIBLE -> {
                findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_sure).performClick()
                500L
            }
            else -> 0L
        }

        // Finishing is posted so it reads the image after the sure click's merge or commit.
        findViewById<QMUITopBarLayout>(R.id.topBar).postDelayed({ finishWithResult() }, delay)
    }

    /**
     * The result bitmap travels through the shared ColorPresets.resultBitmap field, not the
     * intent; the caller receives only RESULT_OK.
     */
    private fun finishWithResult() {
        dismissLoadingDialog()
        ColorPresets.resultBitmap = findViewById<MagicImageView>(R.id.magic_image).bitmap
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Back discards rather than commits: the first visible panel is closed through its close
     * button, and the activity leaves through super only when no panel is open.
     */
    override fun doOnBackPressed() {
        when {
            findViewById<ConstraintLayout>(R.id.cl_filter).visibility == View.VISIBLE -> findViewById<QMUIAlphaImageButton>(R.id.qib_filter_close).performClick()
            findViewById<ConstraintLayout>(R.id.cl_sticker).visibility == View.VISIBLE -> findViewById<QMUIAlphaImageButton>(R.id.qib_sticker_close).performClick()
            findViewById<ConstraintLayout>(R.id.cl_text).visibility == View.VISIBLE -> findViewById<QMUIAlphaImageButton>(R.id.qib_text_close).performClick()
            findViewById<ConstraintLayout>(R.id.cl_adjust).visibility == View.VISIBLE -> findViewById<QMUIAlphaImageButton>(R.id.qib_adjust_close).performClick()
            findViewById<ConstraintLayout>(R.id.cl_graffiti).visibility == View.VISIBLE -> findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti_close).performClick()
            else -> super.doOnBackPressed()
        }
    }
}
