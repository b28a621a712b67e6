/*
 * DexClassLoader subclass that adds nothing; each argument goes unchanged to the DexClassLoader
 * constructor.
 */
package com.c3733.sdk.utils;

import dalvik.system.DexClassLoader;

/**
 * class loader of a lib
 *
 */

public class f extends DexClassLoader {

    public f(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
