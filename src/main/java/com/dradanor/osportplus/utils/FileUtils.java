/*
 * Creates, writes, lists, deletes and unpacks files for the app, logging most I/O failures through
 * Slog instead of passing them on. Names given to isFileExist and createSDDir go through resolve,
 * so saveBitmap's call createSDDir("") makes the portrait folder itself before writing into it.
 * The other methods take full paths and make their folders with mkdirs. Only createSDDir and
 * unZipFile throw IOException; bytesToFile and uriToFileApiQ copy bytes from memory or from a
 * content URI into a file and return where it landed.
 */
package com.dradanor.osportplus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dradanor.osportplus.Exception.Slog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers. A relative name is taken inside the portrait folder SDPORTRAITPATH; an absolute
 * path is used as it is.
 */
public class FileUtils {

    /** Folder of the profile picture and of the workout photos. */
    public static String SDPORTRAITPATH = Constants.SDPATH + "portrait/";

    private static File resolve(String name) {
        // The leading slash is the only test: "a/b" becomes SDPORTRAITPATH + "a/b", and "" becomes
        // the portrait folder itself.
        return name.startsWith("/") ? new File(name) : new File(SDPORTRAITPATH + name);
    }

    public static boolean isFileExist(String name) {
        return resolve(name).exists();
    }

    public static void createSDDir(String dirName) throws IOException {
        File dir = resolve(dirName);
        // mkdirs gives false both on failure and when the folder already exists, so isDirectory
        // tells the two apart and only a real failure throws.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
    }

    public static void createFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            // createNewFile leaves an existing file untouched; a failure is logged, not passed to
            // the caller.
            new File(dir, fileName).createNewFile();
        } catch (IOException e) {
            Slog.e("createFile " + fileName, e);
        }
    }

    /** Deletes the folder and everything in it. */
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there; children go first because a folder must be empty before it can be deleted. Failed
        // deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Saves the bitmap as SDPORTRAITPATH + name + ".JPEG". */
    public static void saveBitmap(Bitmap bitmap, String name) {
        try {
            // Any IOException, from making the folder or from writing, ends in the log and the
            // caller gets no sign of it.
            createSDDir("");
            try (OutputStream out = new FileOutputStream(SDPORTRAITPATH + name + ".JPEG")) {
                // Quality 90 of 100; the try block closes the stream after compress returns.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            Slog.e("saveBitmap " + name, e);
        }
    }

    /** Writes the bytes to dirPath/fileName and returns that path. */
    public static String bytesToFile(byte[] bytes, String dirPath, String fileName) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Slog.e("bytesToFile " + fileName, e);
        }
        // The path is returned even when the write failed and was only logged.
        return file.getAbsolutePath();
    }

    /** Full paths of the files in the folder, null when it is no folder. */
    public static List<String> getFilesAllName(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // Subfolders are skipped and not searched; the order is whatever listFiles gives.
            if (file.isFile()) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }

    /**
     * Unpacks the zip into outDir, replacing files of the same name; with deleteZip the zip is
     * removed afterwards.
     */
    public static void unZipFile(String zipPath, String outDir, boolean deleteZip) throws IOException {
        File root = new File(outDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" resolves
                // outside root and is refused before anything is written for it; entries written
                // earlier stay, and the zip is kept because the throw skips deleteZip.
                String rootPath = root.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // The appended separator stops a sibling folder such as outDir + "2" from passing
                // as a prefix of outDir.
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("zip entry outside " + outDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries can arrive without entries for their folders, so each file makes its own
                // parent folders.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the whole zip;
                    // getNextEntry then moves on to the next one.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        if (deleteZip) {
            new File(zipPath).delete();
        }
    }

    /** Copies a content URI (Android Q and later have no file paths) into the app's cache. */
    public static File uriToFileApiQ(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file URI already names a path, so it is returned as is, without copying.
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        // Fallback name, the current time in milliseconds as text, used when the provider gives no
        // display name.
        String name = String.valueOf(System.currentTimeMillis());
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getName keeps only the last part of the display name, so the copy lands directly
                // in the cache folder; a file of the same name there is overwritten.
                name = new File(cursor.getString(0)).getName();
            }
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The whole content passes through Utils.toByteArray before the single write.
            out.write(Utils.toByteArray(in));
        } catch (IOException e) {
            Slog.e("uriToFileApiQ " + uri, e);
            // null tells the caller the copy failed; a partly written file may remain in the
            // cache.
            return null;
        }
        return file;
    }
}
