/*
 * An entry in a meeting contact tree that holds either department data or user data, plus a
 * checked flag, an expanded flag, a parent link and child entries. isUser picks the kind from
 * which ids are set, isRoot reads the superior department id, and getLevel counts parent links.
 * Collapsing an entry collapses all entries below it, while expanding changes only the entry
 * itself.
 */
package com.chinamobile.qt.entity;

import java.util.ArrayList;
import java.util.List;

public class MeetingContactInfoEntity {

    private String departId;
    private String departName;
    private String departSuperiorDepartmentId;

    private int departStatus;
    private int departUserNum;

    private String userId;
    private String userMobile;
    private String userHeadPath;
    private String userAuthority;
    private int userStatus;
    private String userName;
    private String userBelongCompanyId;
    private String userBelongDepartmentId;

    /**
     * Created empty by the constructor; setExpand(false) iterates this list, so setChildren must
     * not pass null for an entry that may be collapsed.
     */
    private List<MeetingContactInfoEntity> children;
    //是否选中
    private boolean isItemChecked;

    //是否展开
    private boolean isExpand;
    //父节点
    private MeetingContactInfoEntity parentEntity;
    //层级
    private int level;


    public MeetingContactInfoEntity() {
        this.children = new ArrayList<>();
        isExpand = false;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartSuperiorDepartmentId() {
        return departSuperiorDepartmentId;
    }

    public void setDepartSuperiorDepartmentId(String departSuperiorDepartmentId) {
        this.departSuperiorDepartmentId = departSuperiorDepartmentId;
    }

    public int getDepartStatus() {
        return departStatus;
    }

    public void setDepartStatus(int departStatus) {
        this.departStatus = departStatus;
    }

    public int getDepartUserNum() {
        return departUserNum;
    }

    public void setDepartUserNum(int departUserNum) {
        this.departUserNum = departUserNum;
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

    public String getUserHeadPath() {
        return userHeadPath;
    }

    public void setUserHeadPath(String userHeadPath) {
        this.userHeadPath = userHeadPath;
    }

    public String getUserAuthority() {
        return userAuthority;
    }

    public void setUserAuthority(String userAuthority) {
        this.userAuthority = userAuthority;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserBelongCompanyId() {
        return userBelongCompanyId;
    }

    public void setUserBelongCompanyId(String userBelongCompanyId) {
        this.userBelongCompanyId = userBelongCompanyId;
    }

    public String getUserBelongDepartmentId() {
        return userBelongDepartmentId;
    }

    public void setUserBelongDepartmentId(String userBelongDepartmentId) {
        this.userBelongDepartmentId = userBelongDepartmentId;
    }


    public List<MeetingContactInfoEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MeetingContactInfoEntity> children) {
        this.children = children;
    }

    public MeetingContactInfoEntity getParentEntity() {
        return parentEntity;
    }

    public void setParentEntity(MeetingContactInfoEntity parentEntity) {
        this.parentEntity = parentEntity;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Ignores the level field and counts parent links instead: an entry with no parent gives 1,
     * and a user under a department under a top department gives 3.
     */
    public int getLevel() {
        int nodeLevel= 0;
        if(parentEntity == null){
            nodeLevel = 1;
        }else{
            nodeLevel = parentEntity.getLevel() + 1;
        }
        return nodeLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing recurses and clears the expanded flag on every descendant, so a later expand
     * shows only direct children; passing true sets only this entry.
     */
    public void setExpand(boolean expand) {
        this.isExpand = expand;

        if (!expand) {

            List<MeetingContactInfoEntity> children = getChildren();
            for (MeetingContactInfoEntity child : children)

                child.setExpand(expand);
        }
    }

    public boolean isItemChecked() {
        return isItemChecked;
    }

    public void setItemChecked(boolean itemChecked) {
        this.isItemChecked = itemChecked;
    }

    /**
     * True only when departId is null and userId is set; an entry carrying both ids is treated as
     * a department, and an entry with neither id is not a user.
     */
    public boolean isUser()
    {
        return departId==null&&userId!=null?true:false;
    }

    /**
     * Rootness comes from the superior department id being the string "0", not from parentEntity,
     * so it does not depend on the tree links being set.
     */
    public boolean isRoot()
    {
        return departSuperiorDepartmentId!=null&&departSuperiorDepartmentId.equals("0")?true:false;
    }

    /**
     * Root entries always report false; any other entry reads its parent's flag, so parentEntity
     * must be set on non-root entries or the call throws NullPointerException.
     */
    public boolean isParentExpand(){
        return isRoot() ? false : parentEntity.isExpand();
    }



}
