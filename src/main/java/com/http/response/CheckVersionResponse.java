/*
 * Holds a version-check reply as two nested value objects: a content record describing one
 * release, and an options object with no fields. The outer class only stores and returns them, and
 * nothing here validates, parses or compares any value.
 */
package com.http.response;

public class CheckVersionResponse extends BaseResponse{

    /**
     * Stored and returned as the same reference, so changes made through a fetched ContentBean
     * show up in this response; null until set.
     */
    private ContentBean content;
    private OptionsBean options;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    /**
     * Plain release record in which every field is text except isForce, so times, identifiers and
     * version names stay unparsed strings and any comparison or date handling must happen in the
     * caller.
     */
    public static class ContentBean {

        private String releaseId;

        private String releaseNote;

        private String versionName;

        private String updateTime;

        private String packageName;

        private String releaseEnvironmentId;

        private String operatorName;

        /**
         * A primitive, so it reads false when never set and cannot tell a missing value from an
         * explicit false.
         */
        private boolean isForce;

        private String platformType;

        private String filePath;
        private String environmentName;
        private String environmentTag;

        public String getReleaseId() {
            return releaseId;
        }

        public void setReleaseId(String releaseId) {
            this.releaseId = releaseId;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getReleaseEnvironmentId() {
            return releaseEnvironmentId;
        }

        public void setReleaseEnvironmentId(String releaseEnvironmentId) {
            this.releaseEnvironmentId = releaseEnvironmentId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        /**
         * Under the JavaBeans naming rule this is-prefix getter yields the property name isForce,
         * matching the field, rather than force.
         */
        public boolean isIsForce() {
            return isForce;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }

        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * Returned exactly as stored; no date format is applied or checked.
         */
        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getEnvironmentName() {
            return environmentName;
        }

        public void setEnvironmentName(String environmentName) {
            this.environmentName = environmentName;
        }

        public String getEnvironmentTag() {
            return environmentTag;
        }

        public void setEnvironmentTag(String environmentTag) {
            this.environmentTag = environmentTag;
        }
    }

    /**
     * Declares no fields, so an instance holds no data of its own.
     */
    public static class OptionsBean {

    }
}
