/*
 * Holds one leaderboard line: the rank, the user's name and icon, and a preformatted time value.
 */
package com.chinamobile.qt.entity;

/**
 * One leaderboard row. time holds the study time or the points, as the list shows them.
 */
public class OrderListEntity {

    private int rank;
    private String userName;
    private String userIcon;
    /**
     * Kept as text, so it is shown as given and never summed or compared here.
     */
    private String time;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
