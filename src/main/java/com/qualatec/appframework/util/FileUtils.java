/*
 * File helpers for external storage: path building, recursive size and delete, human-readable
 * sizes, and saving or loading one object with Java serialization. The save method takes a folder
 * plus a file name, while the load method takes a single full path. The reader resolves classes
 * through a name filter, so only matching types come back.
 */
package com.qualatec.appframework.util;

import android.os.Environment;

import com.qualatec.appframework.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * External storage root, ending with a separator.
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * &lt;sdcard&gt;/&lt;package name&gt;/subPath, created if missing.
     */
    public static File getAppCacheDir(String subPath) {
        // The result of mkdirs is ignored, so the File comes back even when the folder could not
        // be created; callers that need it must check exists().
        File dir = new File(getSDCardPath() + BaseApplication.getContext().getPackageName()
                + File.separator + subPath);
        dir.mkdirs();
        return dir;
    }

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * For example 1258291 gives "1.2MB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Units step by 1024. 1536 gives "1.5KB", 1023 gives "1023B" with no decimal, and anything
        // from 1024 MB up is shown in GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        // For a plain file listFiles returns null, which ends the recursion. The children's
        // results are not checked, so a folder whose contents could not all be removed makes the
        // final delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static boolean createDir(String path) {
        return new File(path).mkdirs();
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    /**
     * Writes obj with Java serialization to dir/fileName.
     */
    public static boolean objectSave2SDCard(Object obj, String dir, String fileName) {
        // Parent folders are made first because FileOutputStream does not create them.
        new File(dir).mkdirs();
        ObjectOutputStream out = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, fileName));
            out = new ObjectOutputStream(fos);
            out.writeObject(obj);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the object stream also closes the file stream. The second close is harmless
            // and still covers the case where the ObjectOutputStream constructor threw.
            close(out);
            close(fos);
        }
    }

    /**
     * Null if the file is absent or cannot be read back. Shared storage can be written by other
     * apps, so only the app's own classes and the JDK's collections and values are read.
     */
    public static Object readObjectFromSDCard(String fullPath) {
        File file = new File(fullPath);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // an array counts as its element type
                    String name = desc.getName().replaceFirst("^\\[+L(.*);$", "$1");
                    // After the strip, "[Ljava.lang.String;" becomes "java.lang.String" and
                    // passes, and "[I" stays as is and passes as a primitive array. A class
                    // outside the com.qualatec, java.util and java.lang packages is refused, which
                    // ends in the catch and a null result.
                    if (!name.matches("\\[+[ZBCSIJFD]|(com\\.qualatec|java\\.util|java\\.lang)\\..+")) {
                        throw new InvalidClassException(name, "not read from shared storage");
                    }
                    return super.resolveClass(desc);
                }
            };
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(fis);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
