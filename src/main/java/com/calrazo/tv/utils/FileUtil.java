/*
 * Storage helpers that write strings to files, create files and parent directories on external
 * storage, and round-trip Java-serialized objects through Base64. They also delete files, format
 * byte counts, measure free space, pick APK download targets, run chmod and compute file MD5
 * hashes. The download pickers try external storage first and fall back to the internal download
 * directory. A location is accepted only when more than 52428800 bytes (50 * 1024 * 1024) would
 * remain after the file. Two static fields are shared: downloadDir, resolved once at class load,
 * and downloadedApkFile, overwritten by each getUpgradeApkFile call.
 */
package com.calrazo.tv.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.calrazo.tv.model.UpGradeTjAppInfo;
import com.calrazo.tv.prefs.StoragePaths;
import com.calrazo.tv.system.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
   /**
    * Resolved during class initialization, so the first use of FileUtil needs
    * Application.getInstance() to return an instance already.
    */
   public static File downloadDir = Application.getInstance().getApplicationContext().getDir("download", 1);
   public static File downloadedApkFile;

   /**
    * Returns true only if creating, writing, flushing and closing all succeed, and it writes bytes
    * in the platform default charset. With external storage unmounted, createExternalFile yields
    * null and the stream constructor throws. That exception is logged and reported as false.
    */
   public static boolean writeStringToFile(String filePathName, String str, boolean append) {
      boolean result = false;
      FileOutputStream outputStream = null;

      try {
         File file = createExternalFile(filePathName);
         outputStream = new FileOutputStream(file, append);
         outputStream.write(str.getBytes());
         outputStream.flush();
         result = true;
      } catch (Exception e) {
         Logger.debug("tv_app", e.toString());
      } finally {
         if(outputStream != null) {
            try {
               outputStream.close();
            } catch (Exception e) {
               // A failed close reports failure even if the write succeeded.
               Logger.debug("tv_app", e.toString());
               return false;
            }
         }

      }

      return result;
   }

   /**
    * Synchronized on the class so concurrent callers don't interleave mkdirs and createNewFile.
    * Returns null, with no error, when external storage is not mounted. A path ending in "/" is
    * made a directory and any other path an empty file. Existing entries are left untouched.
    */
   public static synchronized File createExternalFile(String filePath) throws IOException {
      File file = null;
      String state = Environment.getExternalStorageState();
      if("mounted".equals(state)) {
         file = new File(filePath);
         String parentPath = file.getParent();
         File parent = new File(parentPath);
         if(!parent.exists()) {
            if(!parent.mkdirs()) {
               throw new IOException("创建目录失败！");
            }

            // A freshly created parent means the target can't exist yet, so no exists check is
            // made. For example, "/a/b/c.txt" with no "/a/b" creates the directories and then an
            // empty c.txt.
            if(filePath.endsWith("/")) {
               file.mkdirs();
            } else {
               file.createNewFile();
            }
         } else if(filePath.endsWith("/")) {
            if(!file.exists()) {
               file.mkdirs();
            }
         } else if(!file.exists()) {
            file.createNewFile();
         }
      }

      return file;
   }

   /**
    * Produces Base64 text of the object's Java serialization, the form that deserializeFromString
    * reads back. A non-Serializable object makes writeObject throw an IOException. That error, or
    * running out of memory, yields "" instead of an exception. The stream is closed in finally.
    */
   public static String serializeToString(Object obj) {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      ObjectOutputStream s = null;
      String value = null;

      String result;
      try {
         s = new ObjectOutputStream(data);
         s.writeObject(obj);
         value = new String(Base64.encode(data.toByteArray(), 0));
         return value == null?"":value;
      } catch (IOException e) {
         Logger.debug("tv_app", e.toString());
         result = value == null?"":value;
      } catch (OutOfMemoryError e) {
         Logger.debug("tv_app", e.toString());
         result = value == null?"":value;
         return result;
      } finally {
         if(s != null) {
            try {
               s.close();
            } catch (IOException e) {
               Logger.debug("tv_app", e.toString());
            }
         }

      }

      return result;
   }

   /**
    * Base64-decodes the text and reads one object. Input that decodes to no bytes returns null.
    * Stream and class-resolution errors propagate, and the object stream is closed before the byte
    * stream.
    */
   public static Object deserializeFromString(String data) throws IOException, ClassNotFoundException {
      byte[] buf = Base64.decode(data, 0);
      if(buf != null && buf.length != 0) {
         ByteArrayInputStream bis = null;
         ObjectInputStream ois = null;

         Object result;
         try {
            bis = new ByteArrayInputStream(buf);
            ois = new ObjectInputStream(bis);
            result = ois.readObject();
         } finally {
            if(ois != null) {
               ois.close();
            }

            if(bis != null) {
               bis.close();
            }

         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Removes only the regular files directly inside a directory, keeping subdirectories and the
    * directory itself. A non-directory does nothing, and exceptions are printed rather than
    * thrown.
    */
   public static void deleteFiles(File file) {
      try {
         if(file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();

            for(int i = 0; i < files.length; ++i) {
               File child = files[i];
               if(child.isFile()) {
                  child.delete();
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Works depth-first, deleting children before their directory because File.delete removes only
    * empty directories. Delete results are ignored.
    */
   public static void deleteRecursively(File file) {
      if(file.exists()) {
         if(file.isFile()) {
            file.delete();
         } else if(file.isDirectory()) {
            File[] subFiles = file.listFiles();

            for(int i = 0; i < subFiles.length; ++i) {
               deleteRecursively(subFiles[i]);
            }

            file.delete();
         }
      } else {
         Logger.warn("tv_app", "所删除的文件不存在！\n");
      }

   }

   /**
    * Uses binary units with two decimals. For example, 1536 / 1024 = 1.5 gives "1.50K", and
    * 5000000 / 1048576 ≈ 4.77 gives "4.77M".
    */
   public static String formatSize(long size) {
      DecimalFormat df = new DecimalFormat("#.00");
      return size < 1024L?df.format((double)size) + "B":(size < 1048576L?df.format((double)size / 1024.0D) + "K":(size < 1073741824L?df.format((double)size / 1048576.0D) + "M":df.format((double)size / 1.073741824E9D) + "G"));
   }

   public static long getExternalFreeSpace() {
      return !Environment.getExternalStorageState().equals("mounted")?0L:getAvailableSpace(Environment.getExternalStorageDirectory().toString());
   }

   /**
    * Both values are widened to long before multiplying, since 1,000,000 blocks of 4096 bytes
    * (4,096,000,000) exceed an int.
    */
   public static long getAvailableSpace(String path) {
      StatFs stat = new StatFs(path);
      stat.restat(path);
      return (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
   }

   public static long getDataFreeSpace() {
      return getAvailableSpace("/data");
   }

   public static File getExternalDownloadDir() {
      File dir = null;

      try {
         if(isExternalStorageMounted()) {
            try {
               dir = createExternalFile(StoragePaths.downloadDir);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return dir;
   }

   /**
    * Runtime.exec starts the chmod process without waiting for it. The returned path ends with
    * "/".
    */
   public static File getDownloadDir() {
      File file = null;

      try {
         String path = downloadDir.getAbsolutePath() + "/";
         chmod("755", path);
         file = new File(path);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return file;
   }

   // Prefers external storage, falls back to internal storage; keeps 50 MB free either way.
   public static File getUpgradeApkFile(long fileSize) {
      // Cleared first so a call that finds no room returns null rather than an earlier result.
      downloadedApkFile = null;

      try {
         boolean mounted = isExternalStorageMounted();
         long externalFreespace;
         if(mounted) {
            externalFreespace = getExternalFreeSpace();
            // Strictly more than 50 MB must remain: 200 MB free and a 120 MB file leave 80 MB, so
            // external storage is used.
            if(externalFreespace - fileSize > 52428800L) {
               try {
                  downloadedApkFile = createExternalFile(StoragePaths.apkFilePath);
                  Logger.debug("dbg", "自身升级() downFile = " + downloadedApkFile.getAbsolutePath());
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         // Also reached when external storage was too full or file creation failed. The internal
         // file is only named here, not created.
         if(downloadedApkFile == null) {
            externalFreespace = getDataFreeSpace();
            if(externalFreespace - fileSize > 52428800L) {
               String apkPath = downloadDir.getAbsolutePath() + "/" + "polltv.apk";
               Logger.debug("dbg", "自身升级() apkPath = " + apkPath);
               chmod("644", apkPath);
               downloadedApkFile = new File(apkPath);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return downloadedApkFile;
   }

   private static boolean isExternalStorageMounted() {
      return Environment.getExternalStorageState().equals("mounted");
   }

   /**
    * Normally yields one target per app in list order, named from 1, with null where neither
    * location fits. Both budgets are local and shrink after each placement. With 150 MB external
    * space and two 60 MB apps, the first leaves 90 MB. The second would leave 30 MB, below the
    * margin, so it goes to internal storage.
    */
   public static List<File> getRecommendDownloadFiles(List<UpGradeTjAppInfo> appList, long avilExternalSpaceSize, long avilSystemSpaceSize) {
      List<File> downFileList = new ArrayList<>();
      Logger.debug("dbg", "getRecommendDownloadFilePath() appDownCount = " + appList.size());

      for(int i = 0; i < appList.size(); ++i) {
         File downFile = null;
         UpGradeTjAppInfo appInfo = appList.get(i);
         Logger.debug("dbg", "avilExternalSpaceSize = " + avilExternalSpaceSize);
         Logger.debug("dbg", "avilSystemSpaceSize = " + avilSystemSpaceSize);
         Logger.debug("dbg", "appInfo.getFileSize() = " + appInfo.getFileSize());

         try {
            boolean mounted = isExternalStorageMounted();
            if(mounted) {
               if(avilExternalSpaceSize - appInfo.getFileSize() > 52428800L) {
                  try {
                     downFile = createExternalFile(StoragePaths.downloadDirAlt + (i + 1) + ".apk");
                     if(downFile != null) {
                        avilExternalSpaceSize -= appInfo.getFileSize();
                     }

                     Logger.debug("dbg", "getRecommendDownloadFilePath() downFile = " + (i + 1) + "  " + downFile.getAbsolutePath());
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               } else {
                  Logger.debug("SD卡剩余内存： " + avilExternalSpaceSize);
               }
            }

            if(downFile == null) {
               if(avilSystemSpaceSize - appInfo.getFileSize() > 52428800L) {
                  avilSystemSpaceSize -= appInfo.getFileSize();
                  String apkPath = downloadDir.getAbsolutePath() + "/" + (i + 1) + ".apk";
                  Logger.debug("dbg", "getRecommendDownloadFilePath() apkPath = " + (i + 1) + "  " + apkPath);
                  chmod("644", apkPath);
                  downFile = new File(apkPath);
               }
            } else {
               Logger.debug("系统剩余内存： " + avilExternalSpaceSize);
            }

            downFileList.add(downFile);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return downFileList;
   }

   /**
    * Checks only that either budget exceeds 50 MB, regardless of any file size.
    */
   public static boolean hasEnoughSpace(long avilExternalSpaceSize, long avilSystemSpaceSize) {
      return avilExternalSpaceSize > 52428800L || avilSystemSpaceSize > 52428800L;
   }

   /**
    * Does not wait for the process or check its exit status; only an IOException from starting it
    * is caught.
    */
   public static void chmod(String permission, String path) {
      try {
         String command = "chmod " + permission + " " + path;
         Runtime.getRuntime().exec(command);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns 32 lowercase hex digits, or null for a null path, a non-file or any error. The signum
    * 1 keeps the value non-negative, and "%032x" restores the leading zeros that BigInteger drops.
    */
   public static String getFileMd5(File file) {
      String retStrFileMD5 = null;
      if(file != null && file.isFile()) {
         byte[] buf = new byte[1024];

         try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);

            int numRead;
            while((numRead = in.read(buf, 0, 1024)) != -1) {
               md5.update(buf, 0, numRead);
            }

            in.close();
            BigInteger bigInt = new BigInteger(1, md5.digest());
            retStrFileMD5 = String.format("%032x", bigInt);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return retStrFileMD5;
   }
}
