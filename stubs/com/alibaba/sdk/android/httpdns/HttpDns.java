// Stand-in for the Alibaba Cloud HTTPDNS SDK (its resolver servers cannot be reached here): the
// service accepts its settings and never has an address, so callers fall back to the system DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.ArrayList;

public class HttpDns {

    private static final HttpDnsService SERVICE = new HttpDnsService() {
        @Override
        public String getIpByHostAsync(String host) {
            return null;
        }

        @Override
        public void setCachedIPEnabled(boolean enabled) {
        }

        @Override
        public void setLogEnabled(boolean enabled) {
        }

        @Override
        public void setPreResolveAfterNetworkChanged(boolean enabled) {
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
        }
    };

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICE;
    }
}
