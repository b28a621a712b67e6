/*
 * Stand-in for the device's dex loading, for the Robolectric tests only: the JVM reads no dex, so
 * the DexPathList of a lib's class loader (utils.f) finds its classes in the plain jars on its
 * path, through one URLClassLoader kept per path list.
 */
package com.c3733.sdk.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

@Implements(className = "dalvik.system.DexPathList", isInAndroidSdk = false)
public class ShadowDexPathList {

    @RealObject
    private Object pathList;

    private URLClassLoader jars;

    @Implementation
    protected Class<?> findClass(String name, List<Throwable> suppressed) {
        try {
            if (jars == null) {
                List<String> paths = ReflectionHelpers.callInstanceMethod(pathList, "getDexPaths");
                URL[] urls = new URL[paths.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = new File(paths.get(i)).toURI().toURL();
                }
                ClassLoader definingContext = ReflectionHelpers.getField(pathList, "definingContext");
                // Classes found here are defined by this URLClassLoader, not by the lib's class
                // loader as they are on a device.
                jars = new URLClassLoader(urls, definingContext.getParent());
            }
            return jars.loadClass(name);
        } catch (Exception e) {
            if (suppressed != null) {
                suppressed.add(e);
            }
            return null;
        }
    }
}
