/*
 * Plain holder for a red packet's state, its status message, a rob flag and the packet type, with
 * a getter and setter for each field.
 */
package com.wt.beltanex.worker.redpackage;

public class RedPacketStateModel {
    int RedPacketState;
    String StateMsg;
    int IsRob;
    int RedPacketType;

    public int getRedPacketState() {
        return RedPacketState;
    }

    public void setRedPacketState(int redPacketState) {
        RedPacketState = redPacketState;
    }

    public String getStateMsg() {
        return StateMsg;
    }

    public void setStateMsg(String stateMsg) {
        StateMsg = stateMsg;
    }

    public int getIsRob() {
        return IsRob;
    }

    public void setIsRob(int isRob) {
        IsRob = isRob;
    }

    public int getRedPacketType() {
        return RedPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        RedPacketType = redPacketType;
    }
}
