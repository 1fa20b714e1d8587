/*
 * Stand-in for the permission library's request (com.quavivik.permissiondispatcher is not served): the
 * permissions a job needs.
 */
package com.quavivik.permissiondispatcher;

public class PermissionItem {
    final String[] permissions;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }
}
