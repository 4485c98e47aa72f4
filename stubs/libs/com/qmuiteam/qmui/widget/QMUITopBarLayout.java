// Stand-in for QMUI's top bar: a centred title, left and right image/text buttons, a bottom separator.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class QMUITopBarLayout extends FrameLayout {
    private final TextView title;
    private final LinearLayout left;
    private final LinearLayout right;
    private final View separator;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        left = side(Gravity.START);
        right = side(Gravity.END);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xFF333333);
        title.getPaint().setFakeBoldText(true);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(dp(64), 0, dp(64), 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        separator = new View(context);
        separator.setBackgroundColor(0xFFDDDDDD);
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private LinearLayout side(int gravity) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        return box;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /** Sets the bottom separator's height in pixels; 0 hides it. */
    public void f(int height) {
        separator.getLayoutParams().height = height;
        separator.setVisibility(height > 0 ? VISIBLE : GONE);
        separator.requestLayout();
    }

    /**
     * QMUI's back button uses its own back icon drawable and a fixed library id, while this stub
     * draws an arrow with Mark and leaves the button with no id.
     */
    public QMUIAlphaImageButton addLeftBackImageButton() {
        return imageButton(left, new Mark(null, 0xFF333333), View.NO_ID);
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableRes, int id) {
        return imageButton(left, load(drawableRes, "返回"), id);
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int id) {
        return imageButton(right, load(drawableRes, "更多"), id);
    }

    /** Adds a text button on the right. */
    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF333333);
        button.setBackground(null);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(dp(12), 0, dp(12), 0);
        right.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** The drawable of the resource, or the word drawn in its place when the resource is missing. */
    private Drawable load(int res, String word) {
        try {
            return getContext().getDrawable(res);
        } catch (Resources.NotFoundException e) {
            return new Mark(word, 0xFF333333);
        }
    }

    private QMUIAlphaImageButton imageButton(LinearLayout box, Drawable drawable, int id) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setId(id);
        button.setBackground(null);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        button.setImageDrawable(drawable);
        button.setMinimumWidth(dp(48));
        int width = drawable instanceof Mark ? LinearLayout.LayoutParams.WRAP_CONTENT : dp(48);
        box.addView(button, new LinearLayout.LayoutParams(width, dp(48)));
        return button;
    }

    /** Draws a word, or a back arrow when the word is null. */
    private final class Mark extends Drawable {
        private final String word;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mark(String word, int color) {
            this.word = word;
            paint.setColor(color);
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(dp(2));
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (word != null) {
                canvas.drawText(word, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            } else {
                float h = b.height() / 3f;
                float x = b.exactCenterX() - h / 2;
                canvas.drawLine(x, b.exactCenterY(), x + h, b.exactCenterY() - h, paint);
                canvas.drawLine(x, b.exactCenterY(), x + h, b.exactCenterY() + h, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return word == null ? dp(24) : (int) paint.measureText(word);
        }

        @Override
        public int getIntrinsicHeight() {
            return dp(24);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
