package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Process;

import com.c3733.sdk.params.PayParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

public class GameSDKTest extends SDKTestBase {

    @Test
    public void initIsRefusedWithoutRecordAudio() {
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .requestedPermissions = new String[] {Manifest.permission.ACCESS_NETWORK_STATE};

        GameSDK.defaultSDK().init(game, events);

        assertEquals(Collections.singletonList(
                "initFailure:请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限"), events.list);
    }

    @Test
    public void payBeforeInitAnswersPayErrorInBothForms() {
        GameSDK.defaultSDK().pay(game, new PayParams(), events);
        GameSDK.defaultSDK().pay(game, "gems", 6, "order1", "player", "s1", "", events);

        assertEquals(Arrays.asList("payError:SDK尚未初始化完成", "payError:SDK尚未初始化完成"), events.list);
    }

    @Test
    public void exitWithNoCoreFinishesTheGameAndEndsTheProcess() {
        GameSDK.defaultSDK().exit(game, events);

        assertEquals(Collections.singletonList("onExit"), events.list);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
