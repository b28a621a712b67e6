/*
 * Stand-in for the SDK's core (core.jar), which is outside code, as are the account and billing
 * servers behind it. It signs the player in on its own screen with credentials made on the spot,
 * answers every payment unpaid and keeps role info on the device.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKActivityUtil;
import com.c3733.sdk.utils.SDKUtil;

public class CoreApi implements SDKInterface {

    static OnLoginListener loginListener;
    static LoginActivity signIn;

    private Context context;

    public CoreApi(Context context) {
        this.context = context;
    }

    @Override
    public Object extend(String id, Object... args) {
        if ("version".equals(id)) {
            Version version = SDKUtil.getCoreLibVersion(context);
            return version == null ? null : version.versionName;
        }
        return null;
    }

    @Override
    public void init() {
        MetaData metaData = GameSDK.defaultSDK().getMetaData();
        if (metaData == null || metaData.appid == 0) {
            SDKUtil.initFailure("请先调用setMetaData设置appid");
        } else {
            SDKUtil.initSuccess();
        }
    }

    @Override
    public void login(Activity activity, OnLoginListener loginListener) {
        CoreApi.loginListener = loginListener;
        SDKActivityUtil.startActivity(activity, LoginActivity.class);
    }

    @Override
    public void logout() {
        loginListener = null;
        if (signIn != null) {
            signIn.finish();
        }
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @Override
    public void pay(Activity activity, PayParams payParams, OnPaymentListener paymentListener) {
        if (paymentListener != null) {
            paymentListener.payError("支付服务不可用，未支付：" + payParams.productname + " " + payParams.amount);
        }
    }

    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        PreferenceHelper.write(context, "role_info", "roleId", roleInfo.roleId);
        PreferenceHelper.write(context, "role_info", "roleName", roleInfo.roleName);
        PreferenceHelper.write(context, "role_info", "serverId", roleInfo.serverId);
        PreferenceHelper.write(context, "role_info", "serverName", roleInfo.serverName);
        PreferenceHelper.write(context, "role_info", "roleLevel", roleInfo.roleLevel);
        PreferenceHelper.write(context, "role_info", "createTime", roleInfo.createTime);
    }

    @Override
    public void exit(Activity activity, OnExitListener exitListener) {
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    @Override
    public void onInitComplete() {
    }
}
