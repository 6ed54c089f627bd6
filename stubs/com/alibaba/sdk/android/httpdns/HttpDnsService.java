// Stand-in for the Alibaba Cloud HTTPDNS service interface.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    String getIpByHostAsync(String host);

    void setCachedIPEnabled(boolean enabled);

    void setLogEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setPreResolveHosts(ArrayList<String> hosts);
}
