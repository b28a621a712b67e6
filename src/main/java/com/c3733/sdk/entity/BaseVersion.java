/*
 * Version record whose name, code and description are fixed in the constructor instead of parsed
 * from JSON.
 */
package com.c3733.sdk.entity;

/**
 * BaseVersion for SDK
 *
 */

public class BaseVersion extends Version {
    public BaseVersion(){
        versionName = "1.3";
        versionCode = 4;
        describe = "2018-07-18:增加提交角色信息接口，此版本开始，闪屏由SDK控制";
    }
}
