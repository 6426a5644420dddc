/*
 * Pairs a pen note file's name with its full path; both are set through setters, and nothing
 * checks that they agree.
 */
package com.chinamobile.qt.entity;

/**
 * A smart-pen note file found on the device: its name and full path.
 */
public class MeetingPenData {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
