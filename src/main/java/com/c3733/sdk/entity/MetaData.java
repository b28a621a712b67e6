/*
 * Plain data holder of four public fields; it has no methods or logic.
 */
package com.c3733.sdk.entity;

public class MetaData {
    public int appid;

    public String clientKey;

    public String  agentid;

    public int clientId;
}
