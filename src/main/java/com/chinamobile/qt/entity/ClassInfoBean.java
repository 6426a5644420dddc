/*
 * Holds one class-type record as a mutable bean: tabid is the row key, and the seven other fields
 * are the stored values, each behind a plain getter and setter.
 */
package com.chinamobile.qt.entity;

/**
 * Row of CLASS_INFO_BEAN (ClassInfoBeanDao); tabid is the _id key.
 */
public class ClassInfoBean {

    /**
     * A null tabid leaves the key for SQLite to choose on insert, and the bean then needs the
     * assigned key written back before it can be updated or deleted.
     */
    private Long tabid;
    /**
     * All numeric fields are boxed Integers, so a NULL column reads back as null rather than 0.
     * When a schema upgrade adds such a column, MigrationHelper leaves it NULL in the old rows.
     */
    private Integer classTypeId;
    private String classTypeCode;
    private String classTypeName;
    private Integer period;
    private Integer gradeId;
    private Integer subjectId;
    private Integer subjectProductId;

    /**
     * Builds a bean with every field null, to be filled through the setters.
     */
    public ClassInfoBean() {
    }

    /**
     * Takes the key first, then the fields in the order they are declared.
     */
    public ClassInfoBean(Long tabid, Integer classTypeId, String classTypeCode,
            String classTypeName, Integer period, Integer gradeId, Integer subjectId,
            Integer subjectProductId) {
        this.tabid = tabid;
        this.classTypeId = classTypeId;
        this.classTypeCode = classTypeCode;
        this.classTypeName = classTypeName;
        this.period = period;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.subjectProductId = subjectProductId;
    }

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public Integer getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(Integer classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassTypeCode() {
        return classTypeCode;
    }

    public void setClassTypeCode(String classTypeCode) {
        this.classTypeCode = classTypeCode;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public void setGradeId(Integer gradeId) {
        this.gradeId = gradeId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getSubjectProductId() {
        return subjectProductId;
    }

    public void setSubjectProductId(Integer subjectProductId) {
        this.subjectProductId = subjectProductId;
    }
}
