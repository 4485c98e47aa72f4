/*
 * Lays out a framed photo from stacked layers: background, shadow, mat (an image or a solid
 * color), photo, frame and reflection. setPhoto posts a pass that measures the free space once the
 * view has a size, clears any frame and sizes everything to the photo. setFrame, setScale and
 * setNoFrame rerun refreshFrame, which fits the frame image into a scaled box. When a frame model
 * is set, refreshFrame also maps the model's mat rectangle from frame-bitmap pixels to view pixels
 * and centers the photo inside it.
 */
package com.zenrito.photof.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrito.photof.R;
import com.zenrito.photof.entity.ResModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * @decs: 裱框
 */
public class FrameView extends ConstraintLayout {

	/**
	 * Remembered so that refreshFrame knows whether to show the solid-color mat view; the color
	 * type is the default.
	 */
	private static final int LINING_TYPE_RES = 1;
	private static final int LINING_TYPE_COLOR = LINING_TYPE_RES + 1;

	private int mLiningType = LINING_TYPE_COLOR;

	private Bitmap mPhotoBitmap;
	private int mMaxHeight;
	private int mMaxWidth;
	/**
	 * Added to 1 when sizing: 0 uses half of the available area and 1 uses all of it.
	 */
	private float mScale = 0F;

	private Context mContext;
	private ResModel mFrameModel;

	private ImageView mPhoto;
	private ImageView mLining;
	private View mLiningColor;
	private ImageView mFrame;
	private ImageView mReflection;
	private ImageView mBg;
	private ImageView mShadow;

	public FrameView(Context context) {
		super(context);
		init(context);
	}

	public FrameView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Runs from post() so that getWidth and getHeight hold measured values; 16dp is taken off each
	 * dimension. Because this calls setNoFrame, any frame chosen before it ran is cleared, so
	 * setFrame has to come after it.
	 */
	private void applyPhotoAfterLayout() {
		mMaxWidth = getWidth() - QMUIDisplayHelper.dp2px(mContext, 16);
		mMaxHeight = getHeight() - QMUIDisplayHelper.dp2px(mContext, 16);

		setNoFrame();
		mPhoto.setImageBitmap(mPhotoBitmap);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.lay_frame, (ViewGroup) this, true);

		mBg = findViewById(R.id.frame_bg);
		mShadow = findViewById(R.id.frame_shadow);
		mLining = findViewById(R.id.frame_lining);
		mLiningColor = findViewById(R.id.frame_lining_color);
		mPhoto = findViewById(R.id.frame_photo);
		mReflection = findViewById(R.id.frame_reflection);
		mFrame = findViewById(R.id.frame_frame);
	}

	private void refreshFrame(Bitmap bitmap) {
		// Returns early until setPhoto has stored a bitmap. When no frame bitmap is passed, the
		// photo itself is used for sizing.
		if (mPhotoBitmap == null) {
			return;
		}

		if (bitmap == null) {
			bitmap = mPhotoBitmap;
		}

		// Example: with mMaxWidth 800, mMaxHeight 1200 and scale 0, the box is 400x600. A 1000x500
		// bitmap has ratio 2, which is above 400/600, so the frame becomes 400x200; a narrower
		// bitmap fixes the height instead and derives the width.
		float maxWidth = (mMaxWidth / 2F) * (mScale + 1);
		float maxHeight = (mMaxHeight / 2F) * (mScale + 1);

		ViewGroup.LayoutParams frameLayoutParams = mFrame.getLayoutParams();
		float bitmapRatio = bitmap.getWidth() * 1.0F / bitmap.getHeight();
		if (bitmapRatio > maxWidth / maxHeight) {
			frameLayoutParams.width = (int) maxWidth;
			frameLayoutParams.height = (int) (maxWidth / bitmapRatio);
		} else {
			frameLayoutParams.width = (int) (maxHeight * bitmapRatio);
			frameLayoutParams.height = (int) maxHeight;
		}
		mFrame.setLayoutParams(frameLayoutParams);// 结果为整个相框的宽高
		mFrame.setImageBitmap(bitmap);

		/* 设置阴影 */
		ViewGroup.LayoutParams shadowLayoutParams = mShadow.getLayoutParams();
		shadowLayoutParams.width = frameLayoutParams.width;
		shadowLayoutParams.height = frameLayoutParams.height;
		mShadow.setLayoutParams(shadowLayoutParams);
		mShadow.setImageBitmap(bitmap);

		// With no frame, the frame view is INVISIBLE, so it keeps its size, and the photo takes
		// that same size with zero margins.
		if (mFrameModel == null) {
			mFrame.setVisibility(View.INVISIBLE);
			mLining.setVisibility(View.GONE);

			mLiningColor.setVisibility(View.GONE);

			ConstraintLayout.LayoutParams photoLayoutParams = (LayoutParams) mPhoto.getLayoutParams();
			photoLayoutParams.width = frameLayoutParams.width;
			photoLayoutParams.height = frameLayoutParams.height;
			photoLayoutParams.topMargin = 0;
			photoLayoutParams.setMarginStart(0);
			mPhoto.setLayoutParams(photoLayoutParams);

		} else {
			mFrame.setVisibility(View.VISIBLE);
			mLining.setVisibility(View.VISIBLE);
			if (mLiningType == LINING_TYPE_COLOR) {
				mLiningColor.setVisibility(View.VISIBLE);
			} else {
				mLiningColor.setVisibility(View.GONE);
			}
			// Ratio of on-screen frame width to frame bitmap width. For example, a 2000 px wide
			// frame image shown 400 px wide gives 0.2, which converts the model's mat coordinates
			// into view pixels.
			float imageScale = frameLayoutParams.width * 1.0F / bitmap.getWidth();// 返回相框宽度的缩放比
			refreshLiningAdPhoto(imageScale);
		}

	}

	/**
	 * Needs mFrameModel and mPhotoBitmap to be non-null; refreshFrame calls it only in that state.
	 */
	private void refreshLiningAdPhoto(float scale) {
		/* 设置内裱大小 */
		ConstraintLayout.LayoutParams liningLayoutParams = (LayoutParams) mLining.getLayoutParams();
		liningLayoutParams.width = (int) (mFrameModel.getWidth() * scale);
		liningLayoutParams.height = (int) (mFrameModel.getHeight() * scale);
		liningLayoutParams.topMargin = (int) (mFrameModel.getY() * scale);
		liningLayoutParams.setMarginStart((int) (mFrameModel.getX() * scale));
		mLining.setLayoutParams(liningLayoutParams);

		/* 设置内裱颜色大小 */
		ConstraintLayout.LayoutParams liningColorLayoutParams = (LayoutParams) mLiningColor.getLayoutParams();
		liningColorLayoutParams.width = liningLayoutParams.width;
		liningColorLayoutParams.height = liningLayoutParams.height;
		liningColorLayoutParams.topMargin = liningLayoutParams.topMargin;
		liningColorLayoutParams.setMarginStart(liningLayoutParams.getMarginStart());
		mLiningColor.setLayoutParams(liningColorLayoutParams);

		/* 设置图片 */
		ConstraintLayout.LayoutParams photoLayoutParams = (LayoutParams) mPhoto.getLayoutParams();
		float bitmapRatio = mPhotoBitmap.getWidth() * 1.0F / mPhotoBitmap.getHeight();
		if (bitmapRatio > liningLayoutParams.width * 1.0F / liningLayoutParams.height) {
			photoLayoutParams.width = liningLayoutParams.width;
			photoLayoutParams.height = (int) (liningLayoutParams.width / bitmapRatio);
		} else {
			photoLayoutParams.width = (int) (liningLayoutParams.height * bitmapRatio);
			photoLayoutParams.height = liningLayoutParams.height;
		}
		// Centers the fitted photo in the mat. A 300x400 mat at x 50, y 60 with a 3:2 photo gives
		// a 300x200 photo, a top margin of 60 + (400-200)/2 = 160 and a start margin of 50.
		photoLayoutParams.topMargin = liningLayoutParams.topMargin + (liningLayoutParams.height - photoLayoutParams.height) / 2;
		photoLayoutParams.setMarginStart(liningLayoutParams.getMarginStart() + (liningLayoutParams.width - photoLayoutParams.width) / 2);
		mPhoto.setLayoutParams(photoLayoutParams);
	}

	/**
	 * Setting inScaled to false with the resource's own density keeps the decoded bitmap at the
	 * file's pixel size on every screen, and that is the width refreshFrame divides by.
	 */
	public Bitmap getBitmap(int id) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		final TypedValue value = new TypedValue();
		mContext.getResources().getValue(id, value, true);
		options.inTargetDensity = value.density;
		options.inScaled = false;
		return BitmapFactory.decodeResource(mContext.getResources(), id, options);
	}

	public void setFrame(ResModel frameModel) {
		// Passing the same model instance again skips both the reload and the relayout.
		if (mFrameModel == frameModel) {
			return;
		}
		mFrameModel = frameModel;
		Bitmap frameBitmap = getBitmap(frameModel.getBigIcon());
		refreshFrame(frameBitmap);// 刷新相框大小
	}

	public void setFrameBg(int resId) {
		// The white fill shows around the image in mBg; setFrameBgColor and setFrameBgFull instead
		// hide mBg and paint the whole view.
		setBackgroundColor(Color.WHITE);// 白色外边框(整体背景颜色)
		mBg.setVisibility(View.VISIBLE);
		mBg.setImageResource(resId);
	}

	public void setFrameBgColor(int color) {
		setBackgroundColor(color);// 设置整体颜色
		mBg.setVisibility(View.GONE);
	}

	public void setFrameBgFull(int resId) {
		setBackgroundResource(resId);
		mBg.setVisibility(View.GONE);
	}

	/**
	 * Only records the type and image; no sizes are recomputed until the next refreshFrame.
	 */
	public void setLining(int resId) {
		mLiningType = LINING_TYPE_RES;// 内裱类型为文件
		mLiningColor.setVisibility(View.GONE);
		mLining.setImageResource(resId);
	}

	public void setLiningColor(int color) {
		mLiningType = LINING_TYPE_COLOR;
		mLiningColor.setVisibility(View.VISIBLE);
		mLiningColor.setBackgroundColor(color);
	}

	/**
	 * 不显示相框
	 */
	public void setNoFrame() {
		mFrameModel = null;
		refreshFrame(null);
	}

	public void setPhoto(final Bitmap photoBitmap) {
		if (photoBitmap == null || photoBitmap.isRecycled()) {
			return;
		}
		mPhotoBitmap = photoBitmap;

		post(this::applyPhotoAfterLayout);
	}

	public void setReflection(float reflection) {
		mReflection.setAlpha(reflection);
	}

	/**
	 * Reloads the frame bitmap because refreshFrame sizes from its pixel dimensions; with no
	 * frame, the photo is resized instead.
	 */
	public void setScale(float scale) {
		mScale = scale;
		Bitmap frameBitmap = null;
		if (mFrameModel != null) {
			frameBitmap = getBitmap(mFrameModel.getBigIcon());
		}
		refreshFrame(frameBitmap);
	}

	public void setShadow(float shadow) {
		mShadow.setAlpha(shadow);
	}

	/**
	 * Swaps the bitmap without rerunning refreshFrame, so the layers keep the previous photo's
	 * size and aspect until the next frame or scale change.
	 */
	public void updatePhoto(final Bitmap newPhotoBitmap) {
		if (newPhotoBitmap == null || newPhotoBitmap.isRecycled()) {
			return;
		}
		mPhotoBitmap = newPhotoBitmap;
		mPhoto.setImageBitmap(mPhotoBitmap);
	}

}
