/*
 * Robolectric tests of the utility classes. They cover LightBroadcastManager delivery across
 * threads and self-unregistering receivers, SDKUtil reading lib versions and the channel id from
 * zip entries, the crash handler installed by init, PreferenceHelper, ToastUtil and Version
 * parsing. The toast and crash tests call init on the game first.
 */
package com.c3733.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKTestBase;
import com.c3733.sdk.entity.BaseVersion;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class UtilsTest extends SDKTestBase {

    @Test
    public void broadcastSentOffTheMainThreadArrivesOnTheMainLooper() throws Exception {
        final List<Context> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                received.add(context);
            }
        };
        LightBroadcastManager manager = LightBroadcastManager.getInstance();
        manager.init(game);
        manager.registerReceiver(receiver, new IntentFilter("action.test"));

        Thread sender = new Thread(() -> manager.sendBroadcast(new Intent("action.test")));
        sender.start();
        sender.join();
        // A broadcast sent from another thread is not delivered on that thread; nothing arrives
        // until the main looper is idled.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // Receivers get the application context, not the game activity that was passed to init.
        assertEquals(game.getApplicationContext(), received.get(0));

        manager.unregisterReceiver(receiver);
        manager.sendBroadcast(new Intent("action.test"));
        // After unregister, a send reaches no one, so the count stays at 1.
        assertEquals(1, received.size());

        BroadcastReceiver once = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                manager.unregisterReceiver(this);
                received.add(context);
            }
        };
        manager.registerReceiver(once, new IntentFilter("action.test"));
        manager.registerReceiver(receiver, new IntentFilter("action.test"));
        manager.sendBroadcast(new Intent("action.test"));
        manager.sendBroadcast(new Intent("action.test"));
        // Trace: the first send reaches once, which unregisters itself, and receiver, giving 3.
        // The second send reaches only receiver, giving 4. The count is checked without idling the
        // looper.
        assertEquals(4, received.size());
    }

    @Test
    public void sdkUtilReadsLibVersionsAndTheChannelId() throws Exception {
        // No core.jar in the libs dir gives null, not an exception.
        assertNull(SDKUtil.getCoreLibVersion(game));
        String libs = DexLoader.getLibsDir(game) + File.separator;
        zip(new File(libs + "core.jar"), "properties",
                "{\"version_name\":\"2.1\",\"version_code\":21,\"describe\":\"core\"}");
        zip(new File(libs + "update.jar"), "properties",
                "{\"version_name\":\"1.2\",\"version_code\":12,\"describe\":\"update\"}");
        assertEquals("2.1", SDKUtil.getCoreLibVersion(game).versionName);
        // Each lib's version is read from the JSON in its properties entry.
        assertEquals(12, SDKUtil.getUpdateLibVersion(game).versionCode);

        File apk = new File(game.getCacheDir(), "game.apk");
        // Pointing sourceDir at the made zip lets getChannelId read its META-INF entries as the
        // game's apk.
        game.getApplicationInfo().sourceDir = apk.getPath();
        zip(apk, "META-INF/gamechannel", "{\"agentgame\":\"agent7\"}");
        assertEquals("agent7", SDKUtil.getChannelId(game));
        zip(apk, "META-INF/huosdk", "{\"agentgame\":\"agent8\"}");
        // The rewritten apk holds only META-INF/huosdk, and its agentgame becomes the channel.
        assertEquals("agent8", SDKUtil.getChannelId(game));
    }

    @Test
    public void crashHandlerWritesTheStackTraceAndEndsTheProcess() throws Exception {
        final List<Integer> exits = new ArrayList<>();
        GameSDK.defaultSDK().init(game, events);
        // This SecurityManager allows everything except System.exit, which it records and blocks,
        // so the handler's exit call lands in exits and throws instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }

        // The handler exits with status 1.
        assertEquals(1, (int) exits.get(0));
        // Polls up to 100 times at 50 ms, about 5 s in all, for the toast, which may appear after
        // the handler returns.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals("很抱歉，程序异常", latestToast());
        // The log in external storage holds the exception and, from its stack, this test's method
        // name.
        String log = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "sdk_log.txt").toPath()), "UTF-8");
        assertTrue(log.contains("IllegalStateException: boom"));
        assertTrue(log.contains("crashHandlerWritesTheStackTraceAndEndsTheProcess"));
    }

    @Test
    public void preferenceHelperReadsWritesRemovesAndCleans() {
        PreferenceHelper.write(game, "prefs", "i", 3);
        PreferenceHelper.write(game, "prefs", "l", 4L);
        PreferenceHelper.write(game, "prefs", "s", "text");
        PreferenceHelper.write(game, "prefs", "b", true);
        assertEquals(3, PreferenceHelper.readInt(game, "prefs", "i"));
        assertEquals(4L, PreferenceHelper.readLong(game, "prefs", "l"));
        assertEquals("text", PreferenceHelper.readString(game, "prefs", "s"));
        assertTrue(PreferenceHelper.readBoolean(game, "prefs", "b"));
        // Each type has its own write overload and read method; a missing key returns the default
        // that is passed in.
        assertEquals(9, PreferenceHelper.readInt(game, "prefs", "none", 9));

        PreferenceHelper.remove(game, "prefs", "s");
        // A removed key falls back to the default as well.
        assertEquals("gone", PreferenceHelper.readString(game, "prefs", "s", "gone"));
        PreferenceHelper.clean(game, "prefs");
        // After clean, reads without a default give 0 and false.
        assertEquals(0, PreferenceHelper.readInt(game, "prefs", "i"));
        assertFalse(PreferenceHelper.readBoolean(game, "prefs", "b"));
    }

    @Test
    public void toastUtilShowsLongAndShortToasts() {
        GameSDK.defaultSDK().init(game, events);

        ToastUtil.showLongToast("long");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ToastUtil.showShortToast("short");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // Each call replaces the latest toast, and its duration matches the method used.
        assertEquals("short", latestToast());
    }

    @Test
    public void versionIsParsedFromJson() throws Exception {
        String json = "{\"version_name\":\"1.4\",\"version_code\":5,\"describe\":\"d\"}";
        Version version = new Version(json);
        assertEquals("1.4", version.versionName);
        assertEquals(5, version.versionCode);
        assertEquals("d", new Version(new JSONObject(json)).describe);
        // Text that is not JSON leaves versionName null instead of throwing.
        assertNull(new Version("not json").versionName);

        // getBaseVersion gives a BaseVersion with versionCode 4.
        Version base = SDKUtil.getBaseVersion();
        assertTrue(base instanceof BaseVersion);
        assertEquals(4, base.versionCode);
    }
}
