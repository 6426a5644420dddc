/*
 * Holds one study task line: its id, title, organisation, times and progress, where progress is
 * kept twice, once as text and once as a number.
 */
package com.chinamobile.qt.entity;

/**
 * One study task row. progress is the text shown, progressF the percentage the bar takes.
 */
public class StudyTaskEntity {

    private String studyTaskId;
    private String title;
    private String org;
    private String time;
    private String expectTime;
    /**
     * progress and progressF are set separately and nothing ties them together, so both must be
     * updated for the text and the bar to agree.
     */
    private String progress;
    /**
     * A primitive, so it is 0, an empty bar, until set; 50.0f, for example, fills half the bar.
     */
    private float progressF;

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public float getProgressF() {
        return progressF;
    }

    public void setProgressF(float progressF) {
        this.progressF = progressF;
    }
}
