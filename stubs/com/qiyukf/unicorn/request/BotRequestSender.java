// Stand-in for the customer-service SDK's bot request sender. The vendor's servers cannot be reached
// here, so every request ends in an exception through its callback.
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.model.message.attachment.BotListRequest;

public class BotRequestSender {

    public static InvocationFuture<Void> send(BotListRequest request, String sessionId, boolean showLoading) {
        return new InvocationFuture<Void>() {
            @Override
            public void setCallback(RequestCallback<Void> callback) {
                if (callback != null) {
                    callback.onException(new IllegalStateException("no connection to the customer-service server"));
                }
            }
        };
    }
}
