// Stand-in for the customer-service SDK's request for the next page of a bot card list.
package com.qiyukf.unicorn.model.message.attachment;

public class BotListRequest {
    private String listKey;
    private String listToken;

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    public void setListToken(String listToken) {
        this.listToken = listToken;
    }
}
