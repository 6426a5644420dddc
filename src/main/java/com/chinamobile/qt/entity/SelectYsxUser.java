/*
 * A Serializable user selection holding a name, an id and a mobile, with equality and hash code
 * built from all three.
 */
package com.chinamobile.qt.entity;

import java.io.Serializable;

public class SelectYsxUser implements Serializable {
    private String userName;
    private String userId;
    private String userMobile;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * Two instances are equal when name, id and mobile each match, with null matching only null;
     * any object that is not a SelectYsxUser, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof SelectYsxUser) {
            SelectYsxUser userEntity = (SelectYsxUser) o;
            if (this.getUserName() != null ? !this.getUserName().equals(userEntity.getUserName()) :
                    userEntity.getUserName() != null) {
                return false;
            }
            if (this.getUserId() != null ? !this.getUserId().equals(userEntity.getUserId()) : userEntity
                    .getUserId() != null) {
                return false;
            }
            if (this.getUserMobile() != null ? !this.getUserMobile().equals(userEntity.getUserMobile()) : userEntity
                    .getUserMobile() != null) {
                return false;
            }

            return true;
        } else
            return false;
    }

    /**
     * Mixes the three hashes with the factor 31 and treats null as 0, so equal objects get equal
     * codes; with only a name set, the result is 961 times the name's hash. The fields are
     * mutable, so changing one after adding the object to a hash set or map leaves it filed under
     * the old code.
     */
    @Override
    public int hashCode() {
        int result = getUserName() != null ? getUserName().hashCode() : 0;
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getUserMobile() != null ? getUserMobile().hashCode() : 0);
        return result;
    }
}
