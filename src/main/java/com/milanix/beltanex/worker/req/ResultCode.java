/*
 * Holds a numeric state and a message with plain getters and setters; when unset, the state reads
 * 0 and msg reads null.
 */
package com.milanix.beltanex.worker.req;

/**
 * code 码
 */

public class ResultCode {
    private int State;
    private String msg;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
