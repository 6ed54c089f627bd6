// Stand-in for the customer-service IM layer's pending request result.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.unicorn.api.RequestCallback;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
