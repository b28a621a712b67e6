/*
 * Robolectric tests of the GameSDK facade against the core lib. Each test drives init, login,
 * logout, pay, role info, exit or extend through GameSDK.defaultSDK(), then checks the ordered
 * callback strings collected in events, the activities started from the game, toasts and stored
 * preferences. Sign-in runs in an SDKActivity that the core starts on the game; signInScreen takes
 * that intent and builds the activity, so a test can click or press back on it. Several tests call
 * before init, or change the network or permissions first, to check queueing and refusal paths.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class GameSDKTest extends SDKTestBase {

    /** The sign-in screen that the core asked the game to start, hosted in SDKActivity. */
    private SDKActivity signInScreen() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the proxied screen has
        // built its content view before the caller touches it.
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    @Test
    public void initAnswersInitSuccessAndSoDoesASecondInit() {
        GameSDK sdk = initWithMetaData();
        // A second init on an initialized SDK still reports initSuccess, which is why the list
        // holds two entries.
        sdk.init(game, events);

        assertEquals(Arrays.asList("initSuccess", "initSuccess"), events.list);
    }

    @Test
    public void initWithoutMetaDataAnswersTheCoresFailure() {
        GameSDK.defaultSDK().init(game, events);

        assertEquals(Collections.singletonList("initFailure:请先调用setMetaData设置appid"), events.list);
    }

    @Test
    public void aCoreThatFailsToLoadIsReinstalledFromTheAssets() throws Exception {
        // A core.jar holding only a properties entry at version 0.1 and no classes fails to load.
        // The 1.0 versions expected afterwards show that both libs were replaced from the assets.
        zip(new File(DexLoader.getLibsDir(game), "core.jar"), "properties",
                "{\"version_name\":\"0.1\",\"version_code\":0,\"describe\":\"\"}");

        initWithMetaData();

        assertEquals(Collections.singletonList("initFailure:动态库加载失败"), events.list);
        assertEquals("1.0", SDKUtil.getCoreLibVersion(game).versionName);
        assertEquals("1.0", SDKUtil.getUpdateLibVersion(game).versionName);
    }

    @Test
    public void loginBeforeInitIsAnsweredAfterItThroughTheSignInScreen() {
        GameSDK.defaultSDK().login(game, events);
        // A login before init starts no activity; the login waits and runs once init succeeds.
        assertNull(shadowOf(game).getNextStartedActivity());

        initWithMetaData();
        SDKActivity screen = signInScreen();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();

        // Clicking the first child of the content view, the sign-in button, gives loginSuccess
        // after initSuccess, with a non-empty member id and token.
        assertEquals(Arrays.asList("initSuccess", "loginSuccess"), events.list);
        assertFalse(events.login.mem_id.isEmpty());
        assertFalse(events.login.user_token.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoginQueuedWhenInitSucceedsWithNoCoreWaitsForTheCore() {
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null); // offline, init checks for no update and loads no core
        GameSDK.defaultSDK().login(game, events);
        initWithMetaData();

        // A bare init.success broadcast with no core loaded must not open the sign-in screen. The
        // screen appears only after checkSDKUpdate, and the list ends with two initSuccess entries
        // although init was called once.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.success"));
        assertNull(shadowOf(game).getNextStartedActivity());
        DexLoader.getInstance().init(game).checkSDKUpdate(game);
        signInScreen();

        assertEquals(Arrays.asList("initSuccess", "initSuccess"), events.list);
    }

    @Test
    public void theBackKeyOnTheSignInScreenCancelsTheLogin() {
        initWithMetaData().login(game, events);
        SDKActivity screen = signInScreen();

        // The back key goes through the host's onKeyDown to the proxy, which answers loginCancel
        // and finishes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Arrays.asList("initSuccess", "loginCancel"), events.list);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutEndsTheSignInAndTellsTheGame() {
        GameSDK sdk = initWithMetaData();
        sdk.registerOnLogoutNotifyListener(events);
        sdk.login(game, events);
        SDKActivity screen = signInScreen();

        // Logout finishes the open sign-in screen and reaches the logout listener registered
        // before login.
        sdk.logout();

        assertEquals(Arrays.asList("initSuccess", "onLogout"), events.list);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payInBothFormsReachesTheCoreWithItsProductAndAmount() {
        GameSDK sdk = initWithMetaData();
        sdk.pay(game, new PayParams("player", 6, "s1", "gems", "60 gems", ""), events);
        // Both forms carry product gems and amount 6. The amount comes back printed as 6.0, so
        // both deliver it to the core as the same floating value.
        sdk.pay(game, "gems", 6, "order1", "player", "s1", "", events);

        String unpaid = "payError:支付服务不可用，未支付：gems 6.0";
        assertEquals(Arrays.asList("initSuccess", unpaid, unpaid), events.list);
    }

    @Test
    public void submitRoleInfoIsStoredByTheCoreAndANullRoleIsRefused() {
        GameSDK sdk = initWithMetaData();
        // The role is stored in the role_info preferences, and level 12 is read back with
        // readLong.
        sdk.submitRoleInfo(new RoleInfo("r1", "Hero", "s1", "Server 1", 12, 1000));
        assertEquals("Hero", PreferenceHelper.readString(game, "role_info", "roleName"));
        assertEquals(12, PreferenceHelper.readLong(game, "role_info", "roleLevel"));

        // A null role gives a toast instead of a call.
        sdk.submitRoleInfo(null);
        assertEquals("游戏角色信息不能为空", latestToast());
    }

    @Test
    public void exitAndExtendGoThroughTheCore() {
        GameSDK sdk = initWithMetaData();
        sdk.exit(game, events);
        assertEquals(Arrays.asList("initSuccess", "onExit"), events.list);
        // With a core loaded, exit only reports onExit and leaves the game running.
        assertFalse(game.isFinishing());

        assertEquals("1.0", sdk.extend("version"));
        // extend answers version from the core lib and null for any other id.
        assertNull(sdk.extend("other"));
    }

    @Test
    public void initIsRefusedWithoutRecordAudio() {
        // Replacing the requested permissions with ACCESS_NETWORK_STATE alone drops RECORD_AUDIO,
        // so init fails with the permission message.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .requestedPermissions = new String[] {Manifest.permission.ACCESS_NETWORK_STATE};

        GameSDK.defaultSDK().init(game, events);

        assertEquals(Collections.singletonList(
                "initFailure:请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限"), events.list);
    }

    @Test
    public void payBeforeInitAnswersPayErrorInBothForms() {
        // Pay before init gives payError in both forms, even with an empty PayParams.
        GameSDK.defaultSDK().pay(game, new PayParams(), events);
        GameSDK.defaultSDK().pay(game, "gems", 6, "order1", "player", "s1", "", events);

        assertEquals(Arrays.asList("payError:SDK尚未初始化完成", "payError:SDK尚未初始化完成"), events.list);
    }

    @Test
    public void exitWithNoCoreFinishesTheGameAndEndsTheProcess() {
        // Without init no core is loaded, so extend gives null and exit falls back to finishing
        // the game and killing its own process.
        assertNull(GameSDK.defaultSDK().extend("version"));
        GameSDK.defaultSDK().exit(game, events);

        assertEquals(Collections.singletonList("onExit"), events.list);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
