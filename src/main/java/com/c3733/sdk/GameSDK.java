/*
 * A process-wide singleton fronts an SDKInterface core that is loaded at runtime, forwarding exit,
 * extend, login, logout, pay and role submission to it and falling back locally while it is null.
 * init stores the contexts and listener, registers GameSDKReceiver for four actions and may start
 * an update check. The receiver later calls loadCore on the update-done action and sets
 * initialized on the success action. A login made before a core exists is held in pendingLogin and
 * loginListener and replayed by the receiver. Forwarded calls catch exceptions from the core and
 * print them, and report a failure where a listener is given.
 */
package com.c3733.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Process;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.CrashHandler;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;
import com.c3733.sdk.utils.c;

import java.io.File;

public final class GameSDK {

	/**
	 * Created lazily by defaultSDK under the class lock.
	 */
	private static GameSDK instance = null;

	/**
	 * Package-private so GameSDKReceiver can cast it back to an Activity when it replays a queued
	 * login; set by both init and login.
	 */
	Context activityContext;

	private Context appContext;

	/**
	 * Set to true only by GameSDKReceiver on the success action; init then skips the full setup
	 * and only reports success or retries loadCore.
	 */
	boolean initialized = false;

	/**
	 * True after login is called while core is null; GameSDKReceiver clears it and replays the
	 * login.
	 */
	boolean pendingLogin;

	OnInitListener initListener;

	OnLoginListener loginListener;

	OnLogoutNotifyListener logoutListener;

	private MetaData metaData;

	/**
	 * Bound to this instance at construction and registered in init for the four SDK actions.
	 */
	private BroadcastReceiver receiver = new GameSDKReceiver(this);

	/**
	 * Null until loadCore obtains a core; each first-time init resets it, and every forwarding
	 * method tests it before calling.
	 */
	SDKInterface core = null;

	private GameSDK() {
	}

	/**
	 * Loads the core through DexLoader using appContext, so init must already have stored that
	 * context. On failure it deletes update.jar and core.jar from the libs directory and reports
	 * to initListener; on success it only calls core.init, because initSuccess comes from the
	 * receiver or a later init.
	 */
	final void loadCore() {

		core = DexLoader.getInstance().initCore().loadCoreApi(appContext);

		if (core == null) {

			// 核心库加载失败时删除已下载的库文件
			File updateJar = new File(DexLoader.getLibsDir(appContext)
					+ File.separator + "update.jar");
			File coreJar = new File(DexLoader.getLibsDir(appContext)
					+ File.separator + "core.jar");

			if (updateJar.exists()) {
				updateJar.delete();
			}
			if (coreJar.exists()) {
				coreJar.delete();
			}

			c.b(appContext);

			if (initListener != null)
				initListener.initFailure("动态库加载失败");

		} else {
			try {
				core.init();
			} catch (Exception e) {
				e.printStackTrace();
				// core keeps its loaded value here, so later calls still forward to it.
				if (initListener != null)
					initListener.initFailure("动态库加载失败");
			}
		}
	}

	public static synchronized GameSDK defaultSDK() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	/**
	 * Without a core, or if core.exit throws, onExit is called first, then the activity is
	 * finished and the process killed.
	 */
	public final void exit(Activity activity, OnExitListener exitListener) {
		if (core == null) {
			if (exitListener != null) {
				exitListener.onExit();
			}
			// If the activity is already finishing, neither finish nor killProcess runs and the
			// process stays alive.
			if (!activity.isFinishing()) {
				activity.finish();
				Process.killProcess(Process.myPid());
			}
		} else {
			try {
				core.exit(activity, exitListener);
			} catch (Exception e) {
				e.printStackTrace();
				if (exitListener != null) {
					exitListener.onExit();
				}
				if (!activity.isFinishing()) {
					activity.finish();
					Process.killProcess(Process.myPid());
				}
			}
		}
	}

	/**
	 * Returns null both when there is no core and when the core throws, so a null result cannot be
	 * told apart from a null returned by the core.
	 */
	public final Object extend(String id, Object... args) {

		Object result = null;

		if (core != null) {
			try {
				result = core.extend(id, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public final Context getActivityContext() {
		return activityContext;
	}

	public final Context getContext() {
		return appContext;
	}

	/**
	 * 获取MetaData参数信息
	 */
	public final MetaData getMetaData() {
		return metaData;
	}

	/**
	 * SDK初始化
	 * 
	 * @param activity
	 *            游戏主Activity
	 */
	public final void init(Activity activity, OnInitListener initListener) {

		// 判断SDK是否已经初始化完成
		if (initialized) {
			// 如果核心库已经加载则直接返回成功，否则尝试加载核心库
			if (core != null) {
				// A repeated init with a core reports success at once, without waiting for any
				// broadcast.
				if (initListener != null)
					initListener.initSuccess();
			} else {
				loadCore();
			}
		} else {

			// 判断是否有录音权限
			boolean hasPermission = c.a(activity,
					Manifest.permission.RECORD_AUDIO);

			// 如果没有录音权限无法使用SDK
			if (!hasPermission) {
				// Failing the check returns before any state is stored, so a later init repeats
				// the whole setup.
				if (initListener != null)
					initListener
							.initFailure("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限");
				return;
			}

			// Stored before the receiver is registered, so a loadCore triggered by the update-done
			// broadcast finds appContext set.
			activityContext = activity;
			appContext = activity.getApplicationContext();

			this.initListener = initListener;
			// Drops any earlier core, so calls before the next loadCore take their no-core paths.
			this.core = null;

			CrashHandler.getInstance().init(appContext);

			LightBroadcastManager.getInstance().init(activity);
			IntentFilter filter = new IntentFilter();
			// Each of these actions has a branch in GameSDKReceiver.onReceive.
			filter.addAction("action.update.done");
			filter.addAction("action.init.success");
			filter.addAction("action.init.failure");
			filter.addAction("action.logout");
			LightBroadcastManager.getInstance().registerReceiver(receiver,
					filter);

			c.b(activity);

			// An update check only starts when the device is online; otherwise success depends on
			// a broadcast from elsewhere.
			if (c.a(activity)) {
				DexLoader.getInstance().init(activity)
						.checkSDKUpdate(activity);
			}

		}
	}

	/**
	 * 登录游戏
	 * 
	 * @param activity
	 *            游戏主Activity
	 * @param loginListener
	 *            登录回调通知
	 */
	public final void login(Activity activity, OnLoginListener loginListener) {

		// Always leaves activityContext equal to activity, so a queued login is replayed against
		// the latest activity passed in.
		if (activityContext == null || activityContext != activity) {
			activityContext = activity;
		}

		if (core == null) {
			// Only one login is kept: a second call before the core loads replaces the listener,
			// and only one replay happens.
			pendingLogin = true;
			this.loginListener = loginListener;
		} else {
			try {
				core.login(activity, loginListener);
			} catch (Exception e) {
				e.printStackTrace();
				if (loginListener != null)
					loginListener.loginError("动态库加载失败");
			}
		}
	}

	/**
	 * With no core this does nothing; logoutListener is called only from the receiver's logout
	 * action.
	 */
	public final void logout() {
		if (core != null) {
			try {
				core.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 支付接口
	 * 
	 * @param activity
	 *            游戏主Activity
	 * @param payParams
	 *            支付参数
	 * @param paymentListener
	 *            支付结果回调通知
	 */
	public final void pay(Activity activity, PayParams payParams,
			OnPaymentListener paymentListener) {

		// With no core, a null listener is told nothing.
		if (core == null) {
			if (paymentListener != null)
				paymentListener.payError("SDK尚未初始化完成");
		} else {
			try {
				core.pay(activity, payParams, paymentListener);
			} catch (Exception e) {
				e.printStackTrace();
				if (paymentListener != null)
					paymentListener.payError("动态库加载失败");
			}
		}
	}

	/**
	 * 支付接口
	 * 
	 * @param activity
	 *            游戏主Activity
	 * @param productName
	 *            商品名称
	 * @param totalPrice
	 *            购买商品总价
	 * @param orderGUID
	 *            订单号
	 * @param gameUserName
	 *            游戏用户名称
	 * @param serverID
	 *            区服ID
	 * @param attachMsg
	 *            游戏透传信息
	 */
	public final void pay(Activity activity, String productName,
			double totalPrice, String orderGUID, String gameUserName,
			String serverID, String attachMsg, OnPaymentListener paymentListener) {

		// The fifth constructor argument is null, and the order id is assigned on the field after
		// construction.
		PayParams pay = new PayParams(gameUserName, totalPrice, serverID,
				productName, null, attachMsg);
		pay.order_id = orderGUID;

		pay(activity, pay, paymentListener);
	}

	public final void registerOnLogoutNotifyListener(
			OnLogoutNotifyListener l) {
		// Holds a single listener: a new registration replaces the old one and null clears it.
		logoutListener = l;
	}

	public final void setMetaData(MetaData metaData) {
		this.metaData = metaData;
	}

	/**
	 * 提交玩家信息
	 * 
	 * @param roleInfo
	 *            角色信息
	 */
	public final void submitRoleInfo(RoleInfo roleInfo) {

		// Without a core the call is dropped silently, even for a null roleInfo; the toast appears
		// only once a core exists.
		if (core != null) {

			if (roleInfo == null) {
				ToastUtil.showShortToast("游戏角色信息不能为空");
			} else {
				try {
					core.submitRoleInfo(roleInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
