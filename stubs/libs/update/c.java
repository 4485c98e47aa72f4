// Stand-in for the update-dialog library's builder: title, message, apk url and settings; j() shows the dialog.
package update;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

public class c {
    private String apkUrl;
    private String title;
    private String message;
    private i.b config = new i.b();

    public static c c() {
        return new c();
    }

    public c a(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public c m(String title) {
        this.title = title;
        return this;
    }

    public c l(String message) {
        this.message = message;
        return this;
    }

    public c k(i.b config) {
        this.config = config;
        return this;
    }

    /** Shows the dialog screen from the application context. */
    public void j() {
        Context app = ActivityThread.currentApplication();
        app.startActivity(new Intent(app, UpdateDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(UpdateDialogActivity.EXTRA_TITLE, title)
                .putExtra(UpdateDialogActivity.EXTRA_MESSAGE, message)
                .putExtra(UpdateDialogActivity.EXTRA_URL, apkUrl)
                .putExtra(UpdateDialogActivity.EXTRA_FORCE, config.isForce()));
    }
}
