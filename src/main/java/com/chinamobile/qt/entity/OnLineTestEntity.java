/*
 * A record of one online test or class with its name, start and end times, total time, score, a
 * detail link string and a page count, plus a numeric start time derived from the start string.
 */
package com.chinamobile.qt.entity;

import android.text.TextUtils;

import unnamed.TimeUtils;

public class OnLineTestEntity {
    private String className;
    private String classStartTime;
    private String classEndTime;
    private String allTime;
    private String score;
    private String detailUrls;
    private int allPages;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDetailUrls() {
        return detailUrls;
    }

    public void setDetailUrls(String detailUrls) {
        this.detailUrls = detailUrls;
    }

    public int getAllPages() {
        return allPages;
    }

    public void setAllPages(int allPages) {
        this.allPages = allPages;
    }

    /**
     * Returns 0 when classStartTime is null or empty; otherwise it appends ":00" and hands the
     * result to TimeUtils.parse, so the stored start time is expected without that trailing part,
     * e.g. a value ending in "10:30" is passed as "10:30:00".
     */
    public long getLongTime() {
        return TextUtils.isEmpty(classStartTime) ? 0 : TimeUtils.parse(classStartTime + ":00");
    }

    /**
     * Prints every field, quoting the string fields and leaving allPages unquoted; null strings
     * show as 'null'.
     */
    @Override
    public String toString() {
        return "OnLineTestEntity{" +
                "className='" + className + '\'' +
                ", classStartTime='" + classStartTime + '\'' +
                ", classEndTime='" + classEndTime + '\'' +
                ", allTime='" + allTime + '\'' +
                ", score='" + score + '\'' +
                ", detailUrls='" + detailUrls + '\'' +
                ", allPages=" + allPages +
                '}';
    }
}
