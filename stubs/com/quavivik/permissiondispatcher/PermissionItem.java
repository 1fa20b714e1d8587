package com.quavivik.permissiondispatcher;

/** Stand-in for the maker's permission library: the permissions one check asks for. */
public class PermissionItem {
    public final String[] permissions;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }
}
