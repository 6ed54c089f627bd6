package com.milanix.beltanex.worker.req;

public class SubmitPhoneReq {
    String OrderID;
    String ReceiverPhone;

    public SubmitPhoneReq(String orderID, String mobile) {

        OrderID = orderID;
        ReceiverPhone = mobile;
    }

    @Override
    public String toString() {
        // Builds "3048,<OrderID>,<ReceiverPhone>". A null value is appended as the text "null",
        // and neither value is encoded.
        StringBuffer sb = new StringBuffer();
        sb.append("3048");
        sb.append(",");
        sb.append(OrderID);
        sb.append(",");
        sb.append(ReceiverPhone);
        return sb.toString();

    }

    public String getOrderID() {
        return OrderID;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

}
