/*
 * Plain record of one report: a note, a time string and an integer result, each with a getter and
 * setter; the strings start as null and the result as 0.
 */
package com.milanix.beltanex.worker.model;

public class ReportModel {
    private String ReportNote;
    private String ReportTime;
    private int ReportResult;
    public String getReportNote() {
        return ReportNote;
    }

    public void setReportNote(String reportNote) {
        ReportNote = reportNote;
    }

    public String getReportTime() {
        return ReportTime;
    }

    public void setReportTime(String reportTime) {
        ReportTime = reportTime;
    }

    public int getReportResult() {
        return ReportResult;
    }

    public void setReportResult(int reportResult) {
        ReportResult = reportResult;
    }
}
