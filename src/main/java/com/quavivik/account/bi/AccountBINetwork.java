/*
 * Gathers a snapshot of network diagnostics for one error model, serialized by Gson under keys
 * such as hostReachable and clientIP. getAccountBINetwork runs its probes one after another on the
 * calling thread: two single pings, a synchronous HTTP request for the client address, the server
 * header of the API response, a DNS lookup of the model's URL host, and the device's DNS servers.
 * Every step blocks, and AccountBIErrorCodeHelper calls it from a background task.
 */
package com.quavivik.account.bi;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.GetRequest;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class AccountBINetwork {
    private static final String BAIDU_URL = "www.baidu.com";
    private static final String PASS_HJAPI_URL = "account-api.example";
    private static final String HOST_IPCONFIG = "https://ifconfig.co/ip";
    @SerializedName("hostReachable")
    private boolean mHostReachable;
    @SerializedName("internetReachable")
    private boolean mInternetReachable;
    @SerializedName("clientIP")
    private String mClientIP;
    @SerializedName("destinationIP")
    private String mDestinationIP;
    @SerializedName("dnsServerIP")
    private String mDNSServerIP;
    @SerializedName("responseHeaderServer")
    private String mResponseHeaderServer;

    public static AccountBINetwork getAccountBINetwork(AccountBIErrorCodeModel model, @Nullable APIResponse<String> apiResponse) {
        AccountBINetwork accountBINetwork = new AccountBINetwork();
        // One try block covers every probe. An exception midway skips the rest, which keep their
        // defaults (false or null), and the partly filled object is still returned.
        try {
            //设备能否正常上网
            Process process1 = Runtime.getRuntime().exec("ping -c 1 -w 100 " + BAIDU_URL);
            if (null != process1) {
                int status = process1.waitFor();
                // destroy runs after waitFor has returned the exit status, releasing the finished
                // process.
                process1.destroy();
                accountBINetwork.setInternetReachable(status == 0);
            }
            //能否正常访问账户接口域名
            Process process2 = Runtime.getRuntime().exec("ping -c 1 -w 100 " + PASS_HJAPI_URL);
            if (null != process2) {
                int status = process2.waitFor();
                process2.destroy();
                accountBINetwork.setHostReachable(status == 0);
            }
            //本地ip
            RestVolleyResponse<String> restVolleyResponse = new GetRequest(RunTimeManager.instance().getApplicationContext())
                    .url(HOST_IPCONFIG)
                    .syncExecute();
            if (null != restVolleyResponse && null != restVolleyResponse.data) {
                // The body is trimmed so a trailing newline does not end up in the IP string.
                accountBINetwork.setClientIP(restVolleyResponse.data.trim());
            }
            //响应头server字段
            if (null != apiResponse && null != apiResponse.getHeaders()) {
                // Stays null when there is no API response, no header map, or no server entry in
                // it.
                accountBINetwork.setResponseHeaderServer(apiResponse.getHeaders().get("server"));
            }
            //目标host
            if (null != model && null != model.getURL()) {
                // getHost is null for a URL without a host, and getServerIP then returns null too.
                String host = Uri.parse(model.getURL()).getHost();
                accountBINetwork.setDestinationIP(getServerIP(host));
            }
            //本地dns
            accountBINetwork.setDNSServerIP(getLocalDNSServerIP());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountBINetwork;
    }

    public boolean isHostReachable() {
        return mHostReachable;
    }

    public void setHostReachable(boolean mHostReachable) {
        this.mHostReachable = mHostReachable;
    }

    public boolean isInternetReachable() {
        return mInternetReachable;
    }

    public void setInternetReachable(boolean mInternetReachable) {
        this.mInternetReachable = mInternetReachable;
    }

    public String getClientIP() {
        return mClientIP;
    }

    public void setClientIP(String clientIP) {
        this.mClientIP = clientIP;
    }

    public String getDestinationIP() {
        return mDestinationIP;
    }

    public void setDestinationIP(String destinationIP) {
        this.mDestinationIP = destinationIP;
    }

    public String getDNSServerIP() {
        return mDNSServerIP;
    }

    public void setDNSServerIP(String DNSServerIP) {
        this.mDNSServerIP = DNSServerIP;
    }

    public String getResponseHeaderServer() {
        return mResponseHeaderServer;
    }

    public void setResponseHeaderServer(String responseHeaderServer) {
        this.mResponseHeaderServer = responseHeaderServer;
    }

    /*
     * 根据主机名获取ip
     * */
    private static String getServerIP(String host) {
        // Resolves the host with InetAddress.getByName, a blocking lookup, and returns the address
        // text. It returns null for an empty host or on any lookup failure.
        String ip = null;
        try {
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            InetAddress address = InetAddress.getByName(host);
            if (null != address) {
                ip = address.getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /*
     * 获取设备默认dns服务器地址
     * */
    private static String getLocalDNSServerIP() {
        // Starts as the empty string, which is what the method returns if reflection or join
        // throws.
        String dns = "";
        List<String> list = new ArrayList<>();
        try {
            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // hence invoke with a null receiver.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            String[] strings = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String str : strings) {
                String address = (String) method.invoke(null, str);
                // Skips null, empty and repeated values: if dns1 and dns3 hold the same address,
                // it is listed once. Slot order is kept.
                if ((null != address) && (!"".equals(address)) && (!list.contains(address))) {
                    list.add(address);
                }
            }
            dns = ArrayUtils.join(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dns;
    }

    /**
     * Listener that receives a finished diagnostics object.
     */
    public interface Callback {
        void onComplete(AccountBINetwork model);
    }
}
