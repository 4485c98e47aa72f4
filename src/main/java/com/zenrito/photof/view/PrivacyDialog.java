/*
 * Shows the user-agreement and privacy-policy consent dialog and records consent in
 * SharedPreferences. showPrivacy reads the "first" flag from the LuckyPrivacy file, which is true
 * when missing, and shows the dialog only while the flag is true. Agreeing writes false and calls
 * onPositiveClick; declining calls onNegtiveClick without writing, so the dialog appears again on
 * the next check. The message is built with two clickable links that open PrivacyActivity with
 * codes 1 and 0.
 */
package com.zenrito.photof.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenrito.photof.activity.PrivacyActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.zenrito.photof.R;

public class PrivacyDialog extends Dialog {

	private QMUIAlphaImageButton positiveBn;
	private TextView messageTv;
	private TextView negtiveBn;
	public OnClickBottomListener onClickBottomListener;

	/**
	 * 是否第一次启动界面
	 *
	 * @return true: 第一次使用 false: 不是第一次使用
	 */
	public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
		SharedPreferences sp = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("first", true);
		if (isFirst) {
			// 显示隐私协议弹窗
			new PrivacyDialog(context, onClickBottomListener).show();
		}
		return isFirst;
	}

	public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
		super(context, R.style.DialogTheme);
		this.onClickBottomListener = onClickBottomListener;
	}

	@Override
	public void show() {
		// super.show() runs onCreate on the first show, and onCreate binds messageTv, so
		// refreshView must come after it. On that first show the text is therefore built twice.
		super.show();
		refreshView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_privacy);
		setCanceledOnTouchOutside(false);
		// Back and outside taps are disabled, so the user has to choose one of the two buttons.
		setCancelable(false);
		initView();
		refreshView();
		initEvent();
	}

	private void onPositiveClicked(View v) {
		SharedPreferences sp = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
		// apply() writes to disk asynchronously, but the in-memory value is already false, so a
		// showPrivacy call made right afterwards returns false.
		sp.edit().putBoolean("first", false).apply();
		onClickBottomListener.onPositiveClick();
		dismiss();
	}

	private void onNegativeClicked(View v) {
		onClickBottomListener.onNegtiveClick();
		dismiss();
	}

	private void initEvent() {
		positiveBn.setOnClickListener(this::onPositiveClicked);
		negtiveBn.setOnClickListener(this::onNegativeClicked);
	}

	private void initView() {
		negtiveBn = findViewById(R.id.btn_decline);
		positiveBn = findViewById(R.id.btn_agree);
		messageTv = findViewById(R.id.message);
	}

	private void refreshView() {
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意并继续”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
		ClickableSpan userClickable = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				PrivacyActivity.start(getContext(), 1);
			}
		};
		ClickableSpan privateClickable = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				PrivacyActivity.start(getContext(), 0);
			}
		};
		// The offsets are hard-coded character positions in the text above. 9 to 13 covers the
		// four characters inside the first pair of 《》, and 16 to 20 covers those inside the second
		// pair, so any edit before them moves the links.
		spannable.setSpan(userClickable, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(privateClickable, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageTv.setText(spannable);

		ForegroundColorSpan userForeColorSpan = new ForegroundColorSpan(Color.parseColor("#6295FF"));
		ForegroundColorSpan privateForeColorSpan = new ForegroundColorSpan(Color.parseColor("#6295FF"));
		spannable.setSpan(userForeColorSpan, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(privateForeColorSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageTv.setMovementMethod(LinkMovementMethod.getInstance());
		messageTv.setText(spannable);

	}

	public interface OnClickBottomListener {

		void onPositiveClick();

		void onNegtiveClick();

	}
}
