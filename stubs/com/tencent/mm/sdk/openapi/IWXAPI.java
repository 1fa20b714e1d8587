/*
 * Stand-in for the WeChat SDK's API (sign-in services are not rebuilt).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean sendReq(SendAuth.Req req);
}
