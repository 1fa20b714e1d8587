/*
 * Stand-in for the permission library's answer (com.quavivik.permissiondispatcher is not served).
 */
package com.quavivik.permissiondispatcher;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
