/*
 * Carries an old and a new password and writes them as "3002,<old>,<new>", each URL-encoded, so a
 * comma or a space in a password does not break the comma-separated fields.
 */
package com.milanix.beltanex.worker.req;

import java.net.URLEncoder;

public class ModifyPwdReq {
    private String OldPass;


    private String NewPass;

    public ModifyPwdReq(String oldPass, String newPass) {
        OldPass = oldPass;
        NewPass = newPass;
    }


    public String getNewPass() {
        return NewPass;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("3002")
                .append(",").append(URLEncoder.encode(OldPass)).append(",").append(URLEncoder.encode(NewPass)).
                        toString();
    }
}
