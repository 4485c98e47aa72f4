/*
 * Draws a horizontal bar filled from the left in proportion to the integer percentage given to
 * setProgress. It uses the view size recorded in onSizeChanged.
 */
package com.zenrito.photof.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {
	private int mWidth;
	private int mHeight;
	private Paint mPaint;
	private int progress;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.RED);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill width is mWidth * progress / 100; for example, a width of 400 at progress 50
		// gives 200. Float division keeps fractional pixels.
		canvas.drawRect(0, 0, mWidth * progress / 100.0F, mHeight, mPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * There is no invalidate here, so a new color only shows on the next redraw, such as the next
	 * setProgress call.
	 */
	public void setColor(int color) {
		mPaint.setColor(color);
	}


	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
