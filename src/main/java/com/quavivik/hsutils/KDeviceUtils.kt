/*
 * Device queries: the first non-loopback network address, and this app's version code read from
 * PackageManager.
 */
package com.quavivik.hsutils

import android.content.Context
import com.quavivik.common.util.LogUtils
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

object KDeviceUtils {
    /**
     * 获取设备IP
     *
     */
    fun getIp(): String? {
        // Returns the first non-loopback address in interface and address enumeration order, which
        // may be IPv4 or IPv6; it returns null if there is none or on any exception.
        try {
            val en: Enumeration<NetworkInterface> =
                NetworkInterface.getNetworkInterfaces() as Enumeration<NetworkInterface>
            while (en.hasMoreElements()) {
                val intf: NetworkInterface = en.nextElement()
                val ipAddr: Enumeration<InetAddress> = intf.getInetAddresses()
                while (ipAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = ipAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress()) {
                        LogUtils.d(inetAddress.getHostAddress())
                        return inetAddress.getHostAddress()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.w(e.message)
        }

        return null
    }

    /**
     * 获取App版本号
     */
    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            // Any failure, such as the package not being found, leaves the result at 0.
            versionCode = context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionCode
        } catch (e: Exception) {
        }
        return versionCode
    }
}
