/*
 * Static helpers for the SDK's Android setup: a manifest permission check, an online check,
 * copying the bundled update.jar and core.jar from the assets into DexLoader's libs directory, and
 * reading or writing UTF-8 text in zip entries and plain files. The libs copy and the zip reader
 * share copy for the byte transfer. Apart from the online check and copy, each method catches its
 * own exceptions, prints them and falls back to false, an empty string or a skipped file, so
 * callers get no exception.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * permission, network, lib and file utils
 *
 */

public final class c {

    /**
     * whether the app's manifest asks for the permission
     */
    public static boolean a(Context context, String permission) {
        // A failed package lookup ends in the catch and gives false. So does a manifest that
        // requests no permissions, where requestedPermissions is null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * whether the device is online
     */
    public static boolean a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give false. A network that is
        // still connecting also gives false, since isConnected must be true.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * installs update.jar and core.jar from the assets when the libs dir lacks them
     */
    public static void b(Context context) {
        String[] libs = {"update.jar", "core.jar"};
        for (String lib : libs) {
            // An existing file is kept whatever it holds; only a missing lib is copied from the
            // asset of the same name.
            File file = new File(DexLoader.getLibsDir(context) + File.separator + lib);
            if (file.exists()) {
                continue;
            }
            try {
                InputStream in = context.getAssets().open(lib);
                OutputStream out = new FileOutputStream(file);
                copy(in, out);
                in.close();
                out.close();
            } catch (Exception e) {
                // The partial file is deleted so the exists check above does not skip this lib on
                // the next call.
                file.delete();
                e.printStackTrace();
            }
        }
    }

    /**
     * text of an entry of a zip, jar or apk; empty when the file or entry is missing
     */
    public static String a(String zipPath, String entryName) {
        // Starts empty, so a missing archive, a missing entry or a read error all return "" and
        // never null.
        String text = "";
        try {
            ZipFile zip = new ZipFile(zipPath);
            ZipEntry entry = zip.getEntry(entryName);
            if (entry != null) {
                InputStream in = zip.getInputStream(entry);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                in.close();
                // The whole entry is held in memory and then decoded as UTF-8.
                text = out.toString("UTF-8");
            }
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Writes the text as UTF-8 bytes to filePath, appending when append is true and replacing the
     * file otherwise. A failed write is printed and swallowed, so the caller cannot tell it
     * failed.
     */
    public static void a(String text, String filePath, boolean append) {
        try {
            OutputStream out = new FileOutputStream(filePath, append);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves bytes through a 4096-byte buffer until read returns -1. It closes neither stream; each
     * caller closes them itself.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
