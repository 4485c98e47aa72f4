/*
 * Lets the user pick a color in a DialogFragment and hands the result back only when the confirm
 * button is pressed. The starting color is blue unless setColor was called before showing, and it
 * is pushed into the picker with its saturation/value and opacity bars linked. Every picker change
 * is copied into the color field. The confirm handler passes that field to OnColorListener and
 * dismisses.
 */
package com.zenrito.photof.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.zenrito.photof.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class ColorPickerDialog extends DialogFragment {

	private QMUIAlphaImageButton ibSure;
	private ColorPicker colorPicker;
	private OpacityBar opacityBar;
	private SVBar svBar;
	private TextView tvTitle;

	private int color = Color.BLUE;
	private final String title;
	/**
	 * When false, initView hides both the opacity label and the opacity bar.
	 */
	private final boolean showTransparency;
	private OnColorListener listener;

	public ColorPickerDialog() {
		this("颜色选择");
	}

	public ColorPickerDialog(String title) {
		this(title, true);
	}

	public ColorPickerDialog(String title, boolean showTransparency) {
		this.title = title;
		this.showTransparency = showTransparency;
	}

	public ColorPickerDialog(boolean showTransparency) {
		this("颜色选择", showTransparency);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_color, container, false);
		initView(root);
		// Views are bound first, then seeded with title and color, and the change listener is
		// attached last.
		initData();
		initEvent();
		return root;
	}

	private void onColorChanged(int color) {
		this.color = color;
	}

	/**
	 * Closing the dialog any other way never reaches the listener, so picker changes are dropped.
	 */
	private void onSureClicked(View v) {
		if (listener != null) {
			listener.onEnsure(color);
		}
		dismiss();
	}

	private void initData() {
		tvTitle.setText(title);
		colorPicker.addSVBar(svBar);
		colorPicker.addOpacityBar(opacityBar);
		colorPicker.setColor(color);
	}

	private void initEvent() {
		colorPicker.setOnColorChangedListener(this::onColorChanged);
		ibSure.setOnClickListener(this::onSureClicked);
	}

	private void initView(View parent) {
		tvTitle = parent.findViewById(R.id.tv_title);
		ibSure = parent.findViewById(R.id.ib_sure);
		colorPicker = parent.findViewById(R.id.picker);
		svBar = parent.findViewById(R.id.svbar);
		opacityBar = parent.findViewById(R.id.opacitybar);
		if (!showTransparency) {
            parent.findViewById(R.id.tv_opacity).setVisibility(View.GONE);
            opacityBar.setVisibility(View.GONE);
        }
	}

	/**
	 * Returns this so it can be chained before show. It only reaches the picker if called before
	 * onCreateView runs initData.
	 */
	public ColorPickerDialog setColor(int color) {
		this.color = color;
		return this;
	}

	public ColorPickerDialog setOnColorListener(OnColorListener listener) {
		this.listener = listener;
		return this;
	}

	public interface OnColorListener {
		void onEnsure(int color);
	}
}
