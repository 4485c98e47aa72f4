package com.zenrito.photof;

import android.app.Application;
import android.os.Environment;

import com.zenrito.photof.util.FileUtil;
import com.zenrito.photof.util.HttpInitializer;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

/**
 * The application: starts the HTTP client, points it at the server and hands out the app's folders.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpInitializer.initHttp(this);
        RxHttp.setDomain(getString(R.string.server_url));
    }

    /** The app's cache folder. */
    public String getCacheDirectory() {
        return getCacheDir().getAbsolutePath();
    }

    /** The folder saved pictures go to; it is created when missing. */
    public String getSaveDir() {
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            pictures = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        String path = pictures.getAbsolutePath();
        FileUtil.createFolder(path);
        return path;
    }
}
