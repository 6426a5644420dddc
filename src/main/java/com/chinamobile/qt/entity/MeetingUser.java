/*
 * Holds one meeting contact row. tabid is the local key and userId the person's own id, while
 * belongCompanyId and belongDepartmentId tie the person by value to a company and to a
 * MeetingDepartment. MeetingUserDao writes it out through the getters and rebuilds it through the
 * full constructor or the setters.
 */
package com.chinamobile.qt.entity;

/**
 * Row of MEETING_USER (MeetingUserDao): one person of the meeting contacts, filed under
 * belongDepartmentId.
 */
public class MeetingUser {

    /**
     * Null before insert. MeetingUserDao.updateKeyAfterInsert writes the new row id back here, and
     * hasKey treats null as not yet stored.
     */
    private Long tabid;
    private String userId;
    private String userName;
    private String mobile;
    private String headPath;
    private String authority;
    /**
     * Boxed, so a NULL STATUS column reads back as null, not 0.
     */
    private Integer status;
    private String belongCompanyId;
    private String belongDepartmentId;

    public MeetingUser() {
    }

    /**
     * The argument order matches the column order that MeetingUserDao.readEntity reads, tabid
     * first and belongDepartmentId last. Reordering the parameters would silently swap String
     * fields.
     */
    public MeetingUser(Long tabid, String userId, String userName, String mobile, String headPath,
            String authority, Integer status, String belongCompanyId, String belongDepartmentId) {
        this.tabid = tabid;
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.headPath = headPath;
        this.authority = authority;
        this.status = status;
        this.belongCompanyId = belongCompanyId;
        this.belongDepartmentId = belongDepartmentId;
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public void setBelongCompanyId(String belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public String getBelongDepartmentId() {
        return belongDepartmentId;
    }

    public void setBelongDepartmentId(String belongDepartmentId) {
        this.belongDepartmentId = belongDepartmentId;
    }
}
