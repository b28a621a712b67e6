package com.c3733.sdk;

import android.app.Activity;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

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
        ReflectionHelpers.setStaticField(LightBroadcastManager.class, "instance",
                ReflectionHelpers.callConstructor(LightBroadcastManager.class));
        handler = Thread.getDefaultUncaughtExceptionHandler();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** What the game's listeners were told, in order. */
    protected static class Events implements OnInitListener, OnLoginListener, OnPaymentListener,
            OnExitListener, OnLogoutNotifyListener {
        public final List<String> list = new ArrayList<>();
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
