/*
 * Describes one operation on an order and serializes it in toString as a line that starts with
 * 4007. The constructor fixes the required values and resets the note, the direct-finish flag and
 * its reason to empty defaults. The optional setters fill the rest and are meant to be called
 * before toString.
 */
package com.milanix.beltanex.worker.req;

import com.milanix.beltanex.lib.util.Utility;

public class OperateReq {

    public String order;
    /**
     * order and state are public, so callers can change them after construction without going
     * through a setter.
     */
    public int state, OrderNowState = 0;
    private String code, Note;
    private int IsOK = 0;
    /**
     * Distance and IsOK are appended as plain ints and write 0 when left unset, while EndAddress
     * has no default and stays null unless setEndAddress is called.
     */
    private int Distance;
    private String EndAddress;
    private int requestTime=1;

    private int DirectFinishOperation;
    private String DirectFinishOrderReason;
    /**
     * Starts as an empty string rather than null, so the last field is filled even if
     * setEndLocation is never called.
     */
    String EndLocation="";

    public OperateReq(String order, int state, String code, int orderNowState, int requestTime) {

        this.order = order;
        this.state = state;
        this.code = code;

        Note = "";
        OrderNowState = orderNowState;
        //默认状态
        DirectFinishOperation = 0;
        //默认空状态
        DirectFinishOrderReason = "";
        this.requestTime=requestTime;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setIsOK(int isOK) {
        IsOK = isOK;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }
    public  void  setEndLocation(String endLocation){
        EndLocation=endLocation;
    }

    public String getEndLocation() {
        return EndLocation;
    }

    public void setDirectFinishOperation(int directFinishOperation) {
        DirectFinishOperation = directFinishOperation;
    }

    public void setDirectFinishOrderReason(String directFinishOrderReason) {
        DirectFinishOrderReason = directFinishOrderReason;
    }

    @Override
    public String toString() {
        // Writes twelve positional fields: the leading code, order, state, code, Note, IsOK,
        // requestTime, Distance, EndAddress, DirectFinishOperation, DirectFinishOrderReason and
        // EndLocation. DirectFinishOrderReason is encoded like the other free-text fields.
        return "4007" + "," + order + "," + state + "," + Utility.URLEncoder(code) + "," + Utility.URLEncoder(Note)
                + "," + IsOK + "," + requestTime + "," + Distance + "," + Utility.URLEncoder(EndAddress) + ","
                + DirectFinishOperation + "," + Utility.URLEncoder(DirectFinishOrderReason) + "," + Utility.URLEncoder(EndLocation);
    }
}
