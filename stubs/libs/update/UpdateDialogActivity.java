// Stand-in for the update-dialog library's dialog: title, message, update button and (unless forced) cancel.
package update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class UpdateDialogActivity extends Activity {
    static final String EXTRA_TITLE = "update.title";
    static final String EXTRA_MESSAGE = "update.message";
    static final String EXTRA_URL = "update.url";
    static final String EXTRA_FORCE = "update.force";

    private boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        force = intent.getBooleanExtra(EXTRA_FORCE, false);
        String url = intent.getStringExtra(EXTRA_URL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra(EXTRA_TITLE));
        title.setTextSize(18);
        root.addView(title);
        TextView message = new TextView(this);
        message.setText(intent.getStringExtra(EXTRA_MESSAGE));
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        Button update = new Button(this);
        update.setText("更新");
        update.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, url, Toast.LENGTH_LONG).show();
            }
            if (!force) {
                finish();
            }
        });
        if (force) {
            cancel.setVisibility(Button.GONE);
            setFinishOnTouchOutside(false);
        }
        buttons.addView(cancel);
        buttons.addView(update);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // A forced update cannot be dismissed.
        if (!force) {
            super.onBackPressed();
        }
    }
}
