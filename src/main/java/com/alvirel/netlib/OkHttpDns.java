/*
 * Resolves host names for OkHttp through the HTTPDNS service and falls back to the system resolver
 * when that service has no address. getInstance creates one shared instance on first use, from the
 * application context. The service is set up with IP caching on and a preset host list that is
 * resolved in advance and again after network changes.
 */
package com.alvirel.netlib;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * <Pre>
 * 类描述： 使用HTTPDNS
 * </Pre>
 *
 */
public class OkHttpDns implements Dns {

    // Use the default DNS for any other host.
    private static final Dns SYSTEM = Dns.SYSTEM;

    private static OkHttpDns instance = null;

    HttpDnsService httpdns;

    private OkHttpDns(Context context) {
        httpdns = HttpDns.getService(context, "HTTPDNS_ACCOUNT_ID");
        httpdns.setLogEnabled(true);
        /*
         * 开启IP缓存
         */
        httpdns.setCachedIPEnabled(true);

        ArrayList<String> preResolveHostList = new ArrayList<String>(Arrays.asList("route.example"));

        /*
         * 手动设置想要预解析的域名列表
         */
        httpdns.setPreResolveHosts(preResolveHostList);

        /*
         * 设置网络状况变更后，是否重新预解析域名
         */
        httpdns.setPreResolveAfterNetworkChanged(true);
    }

    public static OkHttpDns getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived singleton from holding an activity.
            instance = new OkHttpDns(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The async call returns at once with an address or null, and null falls back to the
        // system lookup.
        String ip = httpdns.getIpByHostAsync(hostname);
        if (ip != null) {
            List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
            return inetAddresses;
        } else {
            return SYSTEM.lookup(hostname);
        }
    }
}
