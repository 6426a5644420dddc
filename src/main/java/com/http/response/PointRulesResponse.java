/*
 * Holds a reply carrying a list of point rule records and an options object with no fields. The
 * outer class stores the list reference as given. Each ContentBean is a flat record of text, int
 * and boolean values with no logic, so formulas and limits are only carried here and never
 * evaluated.
 */
package com.http.response;

import java.util.List;

public class PointRulesResponse extends BaseResponse{

    private OptionsBean options;
    /**
     * Null until set; the setter keeps the caller's list itself and the getter returns that same
     * list, so adding or removing items through either reference changes this response.
     */
    private List<ContentBean> content;

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Declares no fields, so an instance holds no data of its own.
     */
    public static class OptionsBean {
    }

    public static class ContentBean {

        private String pointRuleDictId;
        private String pointRuleName;
        private String pointRuleType;
        private String pointRuleDesc;
        /**
         * The formula is stored as plain text, and nothing in this class parses or applies it.
         */
        private String pointFormula;
        private boolean isValid;
        /**
         * frequencyLimit is an int that defaults to 0 when unset, while currentLimit below is a
         * string, so comparing them needs a conversion such as Integer.parseInt(currentLimit),
         * which throws NumberFormatException for non-numeric text.
         */
        private int frequencyLimit;
        private String companyId;
        private int operateType;
        private String updateTime;
        private boolean isRepeatable;
        private String currentLimit;

        public String getPointRuleDictId() {
            return pointRuleDictId;
        }

        public void setPointRuleDictId(String pointRuleDictId) {
            this.pointRuleDictId = pointRuleDictId;
        }

        public String getPointRuleName() {
            return pointRuleName;
        }

        public void setPointRuleName(String pointRuleName) {
            this.pointRuleName = pointRuleName;
        }

        public String getPointRuleType() {
            return pointRuleType;
        }

        public void setPointRuleType(String pointRuleType) {
            this.pointRuleType = pointRuleType;
        }

        public String getPointRuleDesc() {
            return pointRuleDesc;
        }

        public void setPointRuleDesc(String pointRuleDesc) {
            this.pointRuleDesc = pointRuleDesc;
        }

        public String getPointFormula() {
            return pointFormula;
        }

        public void setPointFormula(String pointFormula) {
            this.pointFormula = pointFormula;
        }

        /**
         * Following the JavaBeans rule, isIsValid and isIsRepeatable expose properties named
         * isValid and isRepeatable, matching the fields; both read false when never set.
         */
        public boolean isIsValid() {
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        public int getFrequencyLimit() {
            return frequencyLimit;
        }

        public void setFrequencyLimit(int frequencyLimit) {
            this.frequencyLimit = frequencyLimit;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public int getOperateType() {
            return operateType;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isIsRepeatable() {
            return isRepeatable;
        }

        public void setIsRepeatable(boolean isRepeatable) {
            this.isRepeatable = isRepeatable;
        }

        public String getCurrentLimit() {
            return currentLimit;
        }

        public void setCurrentLimit(String currentLimit) {
            this.currentLimit = currentLimit;
        }
    }
}
