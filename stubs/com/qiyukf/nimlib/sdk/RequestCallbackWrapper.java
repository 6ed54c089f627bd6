// Stand-in for the customer-service IM layer's callback that folds success (code 200), failure
// (its code) and exception (code 1000) into one onResult.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.unicorn.api.RequestCallback;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
