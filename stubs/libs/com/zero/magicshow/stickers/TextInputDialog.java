// Stand-in for MagicShow's text input dialog: an edit box and a confirm button.
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {

    /** Told when the user confirms non-empty text. */
    public abstract static class Callback {
        public void onConfirm(TextInputDialog dialog) {
        }
    }

    private final EditText editText;
    private Callback callback;

    public TextInputDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setHint("请输入文字");
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getText() {
        return editText.getText().toString();
    }

    private void confirm() {
        if (callback != null && !getText().trim().isEmpty()) {
            callback.onConfirm(this);
        }
        dismiss();
    }
}
