/*
 * Shows the home screen and drives the photo-to-DIY flow. The DIY button opens a media picker, and
 * a picked image goes to a free-style crop whose output overwrites frame.jpg in the app cache
 * directory. A successful crop result opens DiyActivity with the cropped file's path. The top
 * bar's right button opens MineActivity, and setup also refreshes the user, loads remote switches,
 * checks VIP status and looks for an app update.
 */
package com.zenrito.photof.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.zenrito.photof.App;
import com.zenrito.photof.R;
import com.zenrito.photof.R$anim;
import com.zenrito.photof.ad.AdActivity;
import com.zenrito.photof.manager.UserManager;
import com.zenrito.photof.util.AppConfigManager;
import com.zenrito.photof.util.AppUpdateChecker;
import com.zenrito.photof.loginAndVip.ui.MineActivity;
import com.zenrito.photof.view.MyBanner;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zero.magicshow.core.config.MagicShowConfig;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MainActivity extends AdActivity {

    /**
     * Lazy ID-to-view cache: findCachedView stores only views that were found, so a missing ID is
     * looked up again on each call.
     */
    public Map<Integer, View> viewCache;

    public MainActivity() {
        viewCache = new LinkedHashMap();
    }

    private final void initViews() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle(R.string.app_name);

        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addRightImageButton(2131558525,
                R.id.top_bar_right_image)
                .setOnClickListener(it -> onMineClick(this, it));

        ((MyBanner) findCachedView(R.id.banner)).initBanner(this);

        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // picker launcher is registered during setup and only launched from the click.
        ActivityResultLauncher<MediaPickerParameter> pickerPicture =
                registerForActivityResult(new MediaPickerContract(), result -> onPictureSelected(this, result));

        ((QMUIAlphaImageButton)findCachedView(R.id.qib_start_diy)).setOnClickListener(it -> onDiyClick(pickerPicture,it));
    }

    private static final void onMineClick(MainActivity activity,
                                          View it) {
        AnkoInternals.internalStartActivity(activity, MineActivity.class, new Pair[0]);
    }

    private static final void onPictureSelected(MainActivity activity,
                                                MediaPickerResult result) {
        // A cancelled pick does nothing; otherwise only the first selected path is cropped.
        if (result.isPicker()) {
            File file = new File(result.getFirstPath());
            // Each crop writes to the same cache file, so a new crop replaces the previous frame.
            UCrop uCrop =
                    UCrop.of(Uri.fromFile(file), Uri.fromFile(new File(App.getInstance().getCacheDirectory(),
                    "frame.jpg")));

            UCrop.Options options = new UCrop.Options();
            // Sets one gesture set per crop tab: scale only on the first, rotate only on the
            // second and all gestures on the third.
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.setFreeStyleCropEnabled(true);
            options.setToolbarColor(Color.BLACK);
            options.setStatusBarColor(Color.BLACK);
            options.setToolbarWidgetColor(Color.WHITE);
            options.setActiveControlsWidgetColor(Color.RED);
            uCrop.withOptions(options);
            // Started for a result with UCrop.REQUEST_CROP, the code that
            // handleOtherActivityResult checks.
            uCrop.start(activity);
        }
    }

    private static final void onDiyClick(ActivityResultLauncher<MediaPickerParameter> pickerPicture, View it) {
        pickerPicture.launch(new MediaPickerParameter());
    }

    //裁剪完成后进入DIY页面
    @Override
    protected void handleOtherActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // Opens the DIY screen only for an OK crop result whose intent carries an output URI with
        // a non-empty path; anything else is ignored.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && (data != null) && ((uri = UCrop.getOutput(data)) != null)) {
            if (uri.getPath() != null && uri.getPath().length() != 0) {
                DiyActivity.Companion launcher = DiyActivity.Companion;
                Context context = this.context;
                String filePath = uri.getPath();

                launcher.start(context, filePath);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public View findCachedView(int key) {

        Map<Integer, View> viewCache = this.viewCache;

        View view = viewCache.get(key);
        if (view == null) {
            view = findViewById(key);
            if (view != null) {
                viewCache.put(key, view);
            }
        }
        return view;
    }

    @Override
    protected void init() {
        //修改activity跳转动画
        overridePendingTransition(R$anim.fade_in, R$anim.fade_out);
        initViews();
        MagicShowConfig.app = App.getInstance();
        UserManager.getInstance().refreshUser();

        AppConfigManager.loadSwitchValues();
        AppConfigManager.checkVipStatus();

        AppUpdateChecker.checkUpdateWithDefault(AppUpdateChecker.instance, null, 1, null);
    }
}
