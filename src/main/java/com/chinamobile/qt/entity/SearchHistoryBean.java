/*
 * Stores one search keyword with its local row key; the no-argument constructor leaves both null.
 */
package com.chinamobile.qt.entity;

/**
 * Row of SEARCH_HISTORY_BEAN (SearchHistoryBeanDao): one search keyword.
 */
public class SearchHistoryBean {

    private Long tabid;
    /**
     * Nothing here trims the keyword or rejects a repeat.
     */
    private String keyword;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(Long tabid, String keyword) {
        this.tabid = tabid;
        this.keyword = keyword;
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
