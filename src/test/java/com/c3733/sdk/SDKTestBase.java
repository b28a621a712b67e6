/*
 * Shared base for the Robolectric tests. Subclasses use initWithMetaData to init with appid 1001,
 * latestToast to read the text of the last toast, and zip to write a one-entry archive. Events
 * serves as every listener and logs each callback as a string in call order.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.widget.TextView;

import com.c3733.sdk.entity.MetaData;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Robolectric keeps the SDK's singletons from one test to the next: each test starts from fresh
 * ones, with a game activity, and gets the JVM's own uncaught exception handler back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestBase {

    protected Activity game;
    protected final Events events = new Events();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshSDK() {
        ReflectionHelpers.setStaticField(GameSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(DexLoader.class, "instance", null);
        // The manager is replaced with a new instance built through its constructor by reflection,
        // not set to null like the other two.
        ReflectionHelpers.setStaticField(LightBroadcastManager.class, "instance",
                ReflectionHelpers.callConstructor(LightBroadcastManager.class));
        // Saved before any test runs init, which installs its own handler (UtilsTest calls it);
        // restoreHandler puts this one back.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    protected GameSDK initWithMetaData() {
        MetaData metaData = new MetaData();
        // A nonzero appid; the core's init reports initSuccess only when appid is not 0.
        metaData.appid = 1001;
        GameSDK.defaultSDK().setMetaData(metaData);
        GameSDK.defaultSDK().init(game, events);
        return GameSDK.defaultSDK();
    }

    protected static String latestToast() {
        // Casts the latest toast's view to a TextView, and throws if no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static void zip(File file, String entry, String text) throws Exception {
        // FileOutputStream truncates the file, so a second call leaves only its own entry.
        // UtilsTest relies on this when it rewrites game.apk with META-INF/huosdk alone.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What the game's listeners were told, in order. */
    protected static class Events implements OnInitListener, OnLoginListener, OnPaymentListener,
            OnExitListener, OnLogoutNotifyListener {
        /**
         * Each callback adds its name, followed by a colon and the message where there is one; for
         * example, payError("x") adds payError:x.
         */
        public final List<String> list = new ArrayList<>();
        /**
         * The callback from the latest loginSuccess, null until one arrives.
         */
        public LoginCallback login;

        public void initSuccess() { list.add("initSuccess"); }
        public void initFailure(String msg) { list.add("initFailure:" + msg); }
        public void loginSuccess(LoginCallback callback) { login = callback; list.add("loginSuccess"); }
        public void loginError(String msg) { list.add("loginError:" + msg); }
        public void loginCancel() { list.add("loginCancel"); }
        public void paySuccess(PaymentInfo paymentInfo) { list.add("paySuccess"); }
        public void payError(String msg) { list.add("payError:" + msg); }
        public void payCancel() { list.add("payCancel"); }
        public void onExit() { list.add("onExit"); }
        public void onBackGame() { list.add("onBackGame"); }
        public void onLogout() { list.add("onLogout"); }
    }
}
