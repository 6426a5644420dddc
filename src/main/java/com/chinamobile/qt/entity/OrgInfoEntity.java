/*
 * Holds one organisation list item with its id, title, description, icon and source, plus paging
 * numbers copied onto every item.
 */
package com.chinamobile.qt.entity;

/**
 * One organisation item (activity, leader or member) as DataMapper builds it. Every item repeats
 * the page total; for members contentDescription carries the record total.
 */
public class OrgInfoEntity {

    private String id;
    private String title;
    private String titleDescription;
    private String infoIcon;
    /**
     * A free String; nothing here restricts its values.
     */
    private String fromWhere;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int totalPage;
    /**
     * An int despite its name, and a primitive, so it reads 0 whenever DataMapper leaves it unset.
     */
    private int contentDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleDescription() {
        return titleDescription;
    }

    public void setTitleDescription(String titleDescription) {
        this.titleDescription = titleDescription;
    }

    public String getInfoIcon() {
        return infoIcon;
    }

    public void setInfoIcon(String infoIcon) {
        this.infoIcon = infoIcon;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(int contentDescription) {
        this.contentDescription = contentDescription;
    }
}
