/*
 * Deletes data under a fixed "formats" folder on external storage, either one named file or the
 * whole folder with its subfolders. The path is built once, when the class loads.
 */
package cn.cydatia.com.mita.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上formats文件夹的文件管理类
 */
public class FormatFileUtils {
  public static String formatDir = Environment.getExternalStorageDirectory()
          + "/formats/";

  public static void deleteFormatFile(String fileName) {
    File file = new File(formatDir + fileName);
    // A directory with that name is left in place; only a regular file is removed.
    if (file.isFile()) {
      file.delete();
    }
    file.exists();
  }


  /**
   * 清空formats文件夹
   */
  public static void clearFormatDir() {
    File dir = new File(formatDir);
    if (dir == null || !dir.exists() || !dir.isDirectory())
      return;
    for (File file : dir.listFiles()) {
      if (file.isFile())
        file.delete(); // 删除所有文件
      else if (file.isDirectory())
        deleteDir(file); // 递规的方式删除文件夹
    }
    dir.delete();// 删除目录本身
  }

  /**
   * 递归删除文件夹及其内容
   */
  private static void deleteDir(File dir) {
    // Children go first because File.delete removes a directory only when it is empty.
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isFile())
          file.delete();
        else if (file.isDirectory())
          deleteDir(file);
      }
    }
    dir.delete();
  }
}
