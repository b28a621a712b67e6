/*
 * Keeps a map from names to loaders for jar files in the app's private libs directory, and creates
 * objects from classes in them by reflection. init must come first: it stores the context, empties
 * the map, fixes libsDir and registers update.jar. initCore then registers core.jar. A loader is
 * added only if its jar exists and its name is still unused. The load methods return null when the
 * named loader is absent or reflection fails, and most of them also show a short toast.
 */
package com.c3733.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.ProxyActivity;
import com.c3733.sdk.SDKInterface;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DexLoader {

    public static final String CLASS_LOADER_CORE = "core";
    public static final String CLASS_LOADER_UPDATE = "update";
    private static DexLoader instance;
    /**
     * Keyed by loader name. Entries are never replaced, only dropped all at once by init.
     */
    private HashMap<String, f> loaders;
    /**
     * Set by init. addLoader(String, String) and initCore read it, so they depend on init having
     * run.
     */
    private String libsDir;
    private Context context;

    private DexLoader(){
        loaders = new HashMap<String, f>();
    }

    public static  DexLoader getInstance(){
        if(instance == null){
            instance = new DexLoader();
        }

        return instance;
    }

    /**
     * Returns the absolute path of the app-private libs directory, which getDir creates if it is
     * absent.
     */
    public static String getLibsDir(Context context){
        return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * If the name is already present, the first loader stays and this call does nothing.
     */
    public void addLoader(String name, f loader){
        if(!loaders.containsKey(name)){
            loaders.put(name, loader);
        }
    }

    /**
     * Builds a loader from the jar path, libsDir, null and the context's class loader. A taken
     * name or a missing file adds nothing, and the context must already be set by init.
     */
    public void addLoader(String name, String path){
        if(!loaders.containsKey(name)){
            if(new File(path).exists()) {
                f loader = new f(path, libsDir, null, context.getClassLoader());
                loaders.put(name, loader);
            }
        }
    }

    /**
     * Runs the update jar by constructing its Update class with a Context. Any reflection failure
     * broadcasts an init failure instead of showing a toast, and with no update loader nothing
     * happens.
     */
    public void checkSDKUpdate(Context context){
        try {
            DexClassLoader loader = loaders.get(CLASS_LOADER_UPDATE);
            if (loader != null) {
                Class<?> clazz = loader.loadClass("com.c3733.sdk.update.Update");
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                constructor.newInstance(context);
            }
        }catch (Exception e){
            SDKUtil.initFailure("动态库加载失败");
            e.printStackTrace();
        }
    }

    public f getClassLoader(String name){
        return loaders.get(name);
    }

    /**
     * Clearing the map lets a later init register loaders again for jars that exist by then. Only
     * the update loader is registered here; the core one waits for initCore.
     */
    public DexLoader init(Context context){
        this.context = context;
        loaders.clear();

        libsDir = getLibsDir(context);

        //update loader init
        addLoader(CLASS_LOADER_UPDATE, libsDir + File.separator + "update.jar");

        return this;
    }

    /**
     * Call after init, which sets libsDir and the context this uses.
     */
    public DexLoader initCore(){
        //core loader init
        addLoader(CLASS_LOADER_CORE, libsDir + File.separator + "core.jar");

        return this;
    }

    /**
     * Returns null when no loader has that name or when the class cannot be loaded.
     */
    public Class loadClass(String loaderName, String className){
        Class<?> clazz = null;
        try {
            f loader = loaders.get(loaderName);
            if (loader != null) {
                clazz = loader.loadClass(className);
            }
        }catch (Exception e){
            ToastUtil.showShortToast("动态库加载失败");
            e.printStackTrace();
        }

        return clazz;
    }

    /**
     * Constructs CoreApi from the core jar with the given context and casts it to SDKInterface. It
     * returns null without a toast if the core loader is missing or any step throws, including a
     * failed cast.
     */
    public SDKInterface loadCoreApi(Context context){
        SDKInterface sdki = null;
        try {
            DexClassLoader loader = loaders.get(CLASS_LOADER_CORE);
            if (loader != null) {
                Class<?> clazz = loader.loadClass("com.c3733.sdk.core.CoreApi");
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                sdki = (SDKInterface) constructor.newInstance(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return sdki;
    }

    /**
     * The class needs an accessible no-argument constructor. Any failure returns null.
     */
    public Object loadObject(String loaderName, String objCls){
        Object obj = null;
        try {
            f loader = loaders.get(loaderName);
            if (loader != null) {
                Class<?> clazz = loader.loadClass(objCls);
                obj = clazz.newInstance();
            }
        }catch (Exception e){
            ToastUtil.showShortToast("动态库加载失败");
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * parameterTypes must match a public constructor's declared types exactly, because
     * getConstructor does no widening. The parameters are passed in the same order.
     */
    public Object loadObject(String loaderName, String objCls, Class[] parameterTypes, Object[] parameters){
        Object obj = null;
        try {
            f loader = loaders.get(loaderName);
            if (loader != null) {
                Class<?> clazz = loader.loadClass(objCls);
                Constructor constructor = clazz.getConstructor(parameterTypes);
                obj = constructor.newInstance(parameters);
            }
        }catch (Exception e){
            ToastUtil.showShortToast("动态库加载失败");
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Shortcut that loads the proxy through the core loader.
     */
    public ProxyActivity loadProxy(Activity activity, String proxyCls){
        return loadProxy(activity, CLASS_LOADER_CORE, proxyCls);
    }

    /**
     * Creates the proxy with its public no-argument constructor and calls init with the activity
     * before returning it. A class that is not a ProxyActivity fails the cast and yields null.
     */
    public ProxyActivity loadProxy(Activity activity, String loaderName, String proxyCls){
        ProxyActivity proxy = null;
        try {
            f loader = loaders.get(loaderName);
            if (loader != null) {
                Class<?> clazz = loader.loadClass(proxyCls);
                Constructor<?> constructor = clazz.getConstructor();
                proxy = (ProxyActivity) constructor.newInstance();
                proxy.init(activity);
            }
        }catch (Exception e){
            ToastUtil.showShortToast("动态库加载失败");
            e.printStackTrace();
        }

        return proxy;
    }


}
