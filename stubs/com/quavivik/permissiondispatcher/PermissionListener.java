package com.quavivik.permissiondispatcher;

/** Stand-in for the maker's permission library: told whether a check's permissions are held. */
public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
