/*
 * Helpers for creating folders and building time-stamped file names with a random suffix.
 */
package com.zenrito.photof.util;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/** 文件创建辅助类 */
public class FileUtil {
  /**
   * Returns a status message rather than a flag, and an existing directory is left alone. When the
   * path is an existing file, mkdirs cannot create a directory there, so the failure message comes
   * back.
   */
  public static String createFolder(String path) {
    String folderMsg = "文件夹已存在，无需创建";
    File file = new File(path);
    if (!file.exists()) {
      boolean mkdirs = file.mkdirs();
      folderMsg = "创建文件夹成功";
      if (!mkdirs) {
        folderMsg = "创建文件夹失败";
      }
    } else {
      if (file.isFile()) {
        boolean mkdirs = file.mkdirs();
        folderMsg = "创建文件夹成功";
        if (!mkdirs) {
          folderMsg = "创建文件夹失败";
        }
      }
    }
    return folderMsg;
  }

  public static String defaultFileName() {

    return fileNameWithPattern("yyyyMMdd_HHmmss");
  }

  public static String fileNameWithPattern(String pattern) {
    // A null or empty pattern falls back to the date alone.
    if (TextUtils.isEmpty(pattern)) {
      pattern = "yyyyMMdd";
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
    String date = sdf.format(Calendar.getInstance().getTime());
    Random random = new Random();
    // nextDouble is in [0, 1), so the product truncates to 0..89999 and the sum falls in
    // 10000..99999, always five digits.
    String rannum = "" + ((int) (random.nextDouble() * 90000.0) + 10000);
    return date + "_" + rannum;
  }
}
