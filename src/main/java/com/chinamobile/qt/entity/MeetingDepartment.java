/*
 * Holds one department row. tabid is the local key, departmentId is the department's own id, and
 * superiorDepartmentId is the id of its parent, so the departments form a tree linked by value.
 */
package com.chinamobile.qt.entity;

/**
 * Row of MEETING_DEPARTMENT (MeetingDepartmentDao): one department of the meeting contacts.
 */
public class MeetingDepartment {

    private Long tabid;
    /**
     * MeetingUser.belongDepartmentId holds this value, not tabid, so people are matched to a
     * department by departmentId.
     */
    private String departmentId;
    private String departmentName;
    private String superiorDepartmentId;
    private Integer status;
    /**
     * The field name starts with a capital letter, but its getter and setter are still getUserNum
     * and setUserNum.
     */
    private Integer UserNum;

    /**
     * All fields are boxed, so this constructor leaves status and UserNum null rather than 0.
     */
    public MeetingDepartment() {
    }

    public MeetingDepartment(Long tabid, String departmentId, String departmentName,
            String superiorDepartmentId, Integer status, Integer UserNum) {
        this.tabid = tabid;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.superiorDepartmentId = superiorDepartmentId;
        this.status = status;
        this.UserNum = UserNum;
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSuperiorDepartmentId() {
        return superiorDepartmentId;
    }

    public void setSuperiorDepartmentId(String superiorDepartmentId) {
        this.superiorDepartmentId = superiorDepartmentId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserNum() {
        return UserNum;
    }

    public void setUserNum(Integer UserNum) {
        this.UserNum = UserNum;
    }
}
