// Stand-in for the update-dialog library's builder: title, message, apk url and settings; update() shows the dialog.
package update;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import model.UpdateConfig;

public class UpdateAppUtils {
    private String apkUrl;
    private String title;
    private String message;
    private UpdateConfig config = new UpdateConfig();

    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String message) {
        this.message = message;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.config = config;
        return this;
    }

    /** Shows the dialog screen from the application context. */
    public void update() {
        Context app = ActivityThread.currentApplication();
        app.startActivity(new Intent(app, UpdateDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(UpdateDialogActivity.EXTRA_TITLE, title)
                .putExtra(UpdateDialogActivity.EXTRA_MESSAGE, message)
                .putExtra(UpdateDialogActivity.EXTRA_URL, apkUrl)
                .putExtra(UpdateDialogActivity.EXTRA_FORCE, config.isForce()));
    }
}
