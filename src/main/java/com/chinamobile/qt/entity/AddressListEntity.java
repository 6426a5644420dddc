/*
 * Carries one contact's name, phone number, email, duties, icon and department as plain String
 * fields behind getters and setters. Because it is Serializable and holds only Strings, it can
 * travel in a Bundle as a single value.
 */
package com.chinamobile.qt.entity;

import java.io.Serializable;

/**
 * One address-book contact handed to ContactDetailActivity in a Bundle, hence Serializable. The
 * department is set separately after construction.
 */
public class AddressListEntity implements Serializable {

    private String userName;
    private String photoNum;
    private String email;
    private String duties;
    private String userIcon;
    /**
     * The constructor leaves this null, and it stays null unless setDepartment is called.
     */
    private String department;

    /**
     * Takes every field except the department, in the order name, phone number, email, duties,
     * icon.
     */
    public AddressListEntity(String userName, String photoNum, String email, String duties, String userIcon) {
        this.userName = userName;
        this.photoNum = photoNum;
        this.email = email;
        this.duties = duties;
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
