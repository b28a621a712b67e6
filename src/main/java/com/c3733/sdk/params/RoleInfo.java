/*
 * Plain public-field holder for a role record. The full constructor copies six values, including
 * two long numbers, and the empty one leaves the strings null and the numbers 0.
 */
package com.c3733.sdk.params;

/**
 * role info
 *
 */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public long roleLevel;
    public long createTime;

    public RoleInfo(){

    }

    public RoleInfo(String roleId, String roleName, String serverId, String serverName, long roleLevel, long createTime){
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.createTime = createTime;
    }
}
