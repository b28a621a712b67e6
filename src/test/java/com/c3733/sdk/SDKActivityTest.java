/*
 * Robolectric tests of SDKActivity as the host of proxy screens loaded from core.jar, and of
 * DexLoader's loading of classes, objects and proxies. host starts an SDKActivity whose proxy_type
 * extra names the class to load. The SDK is initialized before each test, so the core lib is in
 * place when a host is built.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.c3733.sdk.utils.DexLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class SDKActivityTest extends SDKTestBase {

    private static final String SIGN_IN = "com.c3733.sdk.core.LoginActivity";

    @Before
    public void initSDK() {
        initWithMetaData();
    }

    private static SDKActivity host(String proxyType) {
        Intent intent = new Intent().putExtra("proxy_type", proxyType);
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    @Test
    public void aClassTheLibDoesNotHoldGivesItsToastAndFinishes() {
        SDKActivity activity = host("com.c3733.sdk.core.Missing");

        // A class name that the lib does not hold gives the load-failure toast, and the host
        // finishes itself.
        assertEquals("动态库加载失败", latestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proxyActivityStartActiityOpensAnotherSDKActivity() {
        SDKActivity activity = host(SIGN_IN);
        // The proxy is read from the host's private field named proxy.
        ProxyActivity proxy = ReflectionHelpers.getField(activity, "proxy");

        // startActiity, spelled as it stands, must start a new SDKActivity with loader_name core
        // and the proxy's class, which the second host then loads.
        proxy.startActiity(proxy.getClass());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("core", next.getStringExtra("loader_name"));
        ProxyActivity opened = ReflectionHelpers.getField(
                Robolectric.buildActivity(SDKActivity.class, next).setup().get(), "proxy");
        assertEquals(SIGN_IN, opened.getClass().getName());
    }

    @Test
    public void aRotationOfTheSignInScreenReachesTheHostActivity() {
        Intent intent = new Intent().putExtra("proxy_type", SIGN_IN);
        ActivityController<SDKActivity> controller = Robolectric.buildActivity(SDKActivity.class, intent).setup();
        Configuration rotated = new Configuration(controller.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // The platform clears mCalled and throws SuperNotCalledException when super leaves it unset.
        ReflectionHelpers.setField(controller.get(), "mCalled", false);
        controller.configurationChange(rotated);

        // mCalled reads true after the change, so the host's onConfigurationChanged called through
        // to super.
        assertTrue(ReflectionHelpers.<Boolean>getField(controller.get(), "mCalled"));
    }

    @Test
    public void dexLoaderLoadsClassesObjectsAndProxiesFromCoreJar() {
        DexLoader loader = DexLoader.getInstance();
        Class<?> coreApi = loader.loadClass("core", "com.c3733.sdk.core.CoreApi");
        // CoreApi comes from a class loader other than the test's, yet it is assignable to the
        // test's SDKInterface, so the lib and the host resolve SDKInterface to the same class.
        assertNotEquals(getClass().getClassLoader(), coreApi.getClassLoader());
        assertTrue(SDKInterface.class.isAssignableFrom(coreApi));

        assertEquals(SIGN_IN, loader.loadObject("core", SIGN_IN).getClass().getName());
        // This overload, with parameter types and arguments, calls the CoreApi(Context)
        // constructor.
        Object api = loader.loadObject("core", coreApi.getName(), new Class[] {Context.class}, new Object[] {game});
        assertEquals("1.0", ((SDKInterface) api).extend("version"));

        // loadProxy binds the proxy to the given activity and loads it through the same class
        // loader as CoreApi.
        ProxyActivity proxy = loader.loadProxy(game, SIGN_IN);
        assertSame(game, proxy.getActivity());
        assertSame(coreApi.getClassLoader(), proxy.getClass().getClassLoader());
    }
}
