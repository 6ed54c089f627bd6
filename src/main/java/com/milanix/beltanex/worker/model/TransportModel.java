/*
 * Pairs a transport id with an icon string and a display name; the constructor sets all three at
 * once and each setter replaces one field without checks.
 */
package com.milanix.beltanex.worker.model;

public class TransportModel {

    /**
     * The fields are package-private, so code in the same package can read or change them without
     * the accessors.
     */
    int TransportID;
    String Icon;
    String TransportName;

    public TransportModel(int transportID, String icon, String transportName) {
        TransportID = transportID;
        Icon = icon;
        TransportName = transportName;
    }

    public int getTransportID() {
        return TransportID;
    }

    public void setTransportID(int transportID) {
        TransportID = transportID;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getTransportName() {
        return TransportName;
    }

    public void setTransportName(String transportName) {
        TransportName = transportName;
    }
}
