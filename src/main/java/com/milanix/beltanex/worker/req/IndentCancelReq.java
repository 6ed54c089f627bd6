/*
 * Builds the cancellation line "3013,<order>,<encoded note>" from an order id and a note, which
 * are set either by the two-argument constructor or by the setters.
 */
package com.milanix.beltanex.worker.req;

import java.net.URLEncoder;

public class IndentCancelReq {


    public IndentCancelReq(String order, String note) {
        Order = order;
        Note = note;
    }

    String Order;
    String Note;

    public IndentCancelReq() {

    }

    @Override
    public String toString() {
        // URLEncoder.encode turns a comma in the note into %2C, so the note cannot split the line;
        // it needs a non-null Note, which the no-argument constructor alone does not provide.
        return new StringBuffer().append("3013").append(",").append(Order).append(",").append(URLEncoder.encode(Note)).toString();
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }
}
