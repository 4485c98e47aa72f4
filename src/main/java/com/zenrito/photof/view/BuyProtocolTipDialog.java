/*
 * Shows a confirmation dialog before a purchase that the user cannot dismiss by tapping outside or
 * pressing back. onCreate inflates the layout, sizes the window to three quarters of the screen
 * width, then wires the two buttons and the agreement link. The buy button calls the TipListener's
 * doBuy when one was passed and then dismisses; the cancel button only dismisses. The agreement
 * line is built by ProtocolSpanBuilder, and its clickable part opens PrivacyActivity with code 2.
 * Callers normally use Companion.showDialog, which constructs and shows the dialog in one step.
 */
package com.zenrito.photof.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrito.photof.R;
import com.zenrito.photof.activity.PrivacyActivity;
import com.zenrito.photof.util.ProtocolSpanBuilder;

public final class BuyProtocolTipDialog extends Dialog {
    public static final Companion Companion = new Companion();
    /**
     * Optional; when it is null the buy button behaves like cancel and only dismisses.
     */
    private BuyProtocolTipDialog.TipListener mListener;

    private final void initEvent() {
        this.setProtocolStyle();
        ((TextView)this.findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                BuyProtocolTipDialog.this.dismiss();
            }
        });
        ((TextView)this.findViewById(R.id.tvOpenVip)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                TipListener listener = BuyProtocolTipDialog.this.mListener;
                if (listener != null) {
                    listener.doBuy();
                }

                BuyProtocolTipDialog.this.dismiss();
            }
        });
    }

    private final void setProtocolStyle() {
        ProtocolSpanBuilder builder = new ProtocolSpanBuilder();
        builder.append("我已阅读并同意");
        builder.append("《购买须知》");
        builder.setColor(Color.parseColor("#3565F4"));
        builder.setClickableSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.Companion.start(BuyProtocolTipDialog.this.getContext(), 2);
            }

            // Replaces the default link look, so the clickable text is drawn in the same blue with
            // an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3565F4"));
                ds.setUnderlineText(true);
            }
        });
        ((TextView)this.findViewById(R.id.tvContent)).setText(builder.build());
        ((TextView)this.findViewById(R.id.tvContent)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)this.findViewById(R.id.tvContent)).setHighlightColor(0);
    }

    /**
     * Sets the window width to 75% of the default display width; for example, a 1080 px wide
     * display gives 810. If the window manager or display is unavailable, the Point stays at 0, so
     * the width becomes 0.
     */
    private final void setWidth() {
        Display display = null;
        WindowManager manager;
        Window window = this.getWindow();
        if (window == null) {
            manager = null;
        } else {
            manager = window.getWindowManager();
        }

        if (manager == null) {
            display = null;
        } else {
            display = manager.getDefaultDisplay();
        }

        WindowManager.LayoutParams params = null;
        Window attributesWindow = this.getWindow();
        if (attributesWindow != null) {
            params = attributesWindow.getAttributes();
        }

        Point point = new Point();
        if (display != null) {
            display.getSize(point);
        }

        if (params != null) {
            params.width = (int)(point.x * 0.75);
        }

        Window targetWindow = this.getWindow();
        if (targetWindow != null) {
            targetWindow.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before setWidth and initEvent, because initEvent looks up
        // views inside it.
        this.setContentView(R.layout.lay_buy_protocol);
        this.setWidth();
        // With outside touches and back both disabled, the two buttons are the only way to close
        // the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.initEvent();
    }

    public BuyProtocolTipDialog(Context context, BuyProtocolTipDialog.TipListener mListener) {
        super(context, R.style.DialogTheme);
        this.mListener = mListener;
    }

    public static final class Companion {
        public static void showDialog(Context context, BuyProtocolTipDialog.TipListener listener) {
            (new BuyProtocolTipDialog(context, listener)).show();
        }

        private Companion() {
        }
    }

    public interface TipListener {
        void doBuy();
    }
}
