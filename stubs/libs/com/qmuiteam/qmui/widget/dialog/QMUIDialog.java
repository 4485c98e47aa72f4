// Stand-in for QMUI's dialog: a message dialog with a title, a message and action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Builder of a message dialog. */
    public static class MessageDialogBuilder {
        private final Context context;
        private String title;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private final List<Action> actions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, 0, listener);
        }

        /** Adds an action button; prop 2 shows it in red. */
        public MessageDialogBuilder addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            actions.add(new Action(iconRes, text, prop, listener));
            return this;
        }

        /** Creates the dialog with the given theme. */
        public QMUIDialog create(int styleRes) {
            final QMUIDialog dialog = new QMUIDialog(context, styleRes);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setMinimumWidth((int) (280 * dp));
            box.setPadding((int) (24 * dp), (int) (20 * dp), (int) (12 * dp), (int) (8 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(12 * dp);
            box.setBackground(bg);
            if (title != null) {
                TextView view = text(title, 17, 0xFF000000);
                view.setTypeface(Typeface.DEFAULT_BOLD);
                box.addView(view);
            }
            if (message != null) {
                TextView view = text(message, 15, 0xFF666666);
                view.setPadding(0, (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
                box.addView(view);
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                final Action action = actions.get(i);
                final int index = i;
                Button button = new Button(context);
                button.setText(action.text);
                button.setAllCaps(false);
                button.setBackground(null);
                button.setTextColor(action.prop == 2 ? 0xFFE53935 : 0xFF2196F3);
                if (action.icon != 0) {
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(action.icon, 0, 0, 0);
                }
                button.setOnClickListener(v -> {
                    if (action.listener != null) {
                        action.listener.onClick(dialog, index);
                    }
                });
                row.addView(button);
            }
            box.addView(row);
            dialog.setContentView(box);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            return dialog;
        }

        /** Creates the dialog with the default theme and shows it. */
        public QMUIDialog show() {
            // Theme 0 makes Android's Dialog fall back to the context's default dialog theme,
            // whereas QMUI's show() builds the dialog with its own dialog style.
            QMUIDialog dialog = create(0);
            dialog.show();
            return dialog;
        }

        private TextView text(CharSequence s, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(s);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            return view;
        }
    }

    private static final class Action {
        final int icon;
        final CharSequence text;
        final int prop;
        final QMUIDialogAction.ActionListener listener;

        Action(int icon, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            this.icon = icon;
            this.text = text;
            this.prop = prop;
            this.listener = listener;
        }
    }
}
