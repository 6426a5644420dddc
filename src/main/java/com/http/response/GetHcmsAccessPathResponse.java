/*
 * Holds one reply whose body is a flat settings record for a site: text fields, a few int fields
 * and many boolean flags, each reachable through its own getter and setter. The outer class just
 * stores the BodyBean reference, and BodyBean performs no checks, defaults or conversions, so
 * callers get exactly what was set. Nothing here ties one field to another, so keeping related
 * fields such as the directories and suffixes consistent is left to whoever fills or reads the
 * object.
 */
package com.http.response;

public class GetHcmsAccessPathResponse extends BaseResponse{

    /**
     * Null until set; the getter hands back the same instance the setter received, so edits made
     * through it change this response.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Primitive fields start at zero or false and object fields at null, so an unset int or
     * boolean cannot be told apart from a real 0 or false, while an unset string is null.
     */
    public static class BodyBean {

        private String accessPath;
        /**
         * Kept as a raw int with no range enforced here; callers decide what particular values
         * mean.
         */
        private int afterCheck;
        private String companyId;
        private String description;
        private String domain;
        private String domainAlias;
        private String domainRedirect;
        private String dynamicSuffix;
        /**
         * The numeric id is an int while companyId and parentId are strings, so linking a record
         * to its parent requires converting one side, for example comparing String.valueOf(id)
         * with parentId.
         */
        private int id;
        private boolean indexToRoot;
        private String keywords;
        private String localeAdmin;
        private String localeFront;
        private boolean master;
        private boolean mobileStaticSync;
        private String name;
        private String ossId;
        private boolean pageSync;
        private String parentId;
        private String path;
        private String protocol;
        private boolean relativePath;
        /**
         * The accessors isResouceSync and isResycleOn keep these exact spellings, so any code that
         * reads these flags by property name must use the same spellings.
         */
        private boolean resouceSync;
        private boolean resycleOn;
        private String shortName;
        private String staticDir;
        private boolean staticIndex;
        /**
         * Stored separately from staticDir; neither directory is derived from the other or from
         * path here.
         */
        private String staticMobileDir;
        /**
         * Stored as given with no normalisation when set, so a value such as an empty string stays
         * empty rather than becoming null.
         */
        private String staticSuffix;
        private String syncPageFtpId;
        private String tplIndex;
        private String tplMobileSolution;
        private String tplSolution;
        private String uploadFtpId;

        /**
         * Accessors follow their own order, not the field order above, so look up a member by name
         * rather than by position.
         */
        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getAccessPath() {
            return accessPath;
        }

        public void setAccessPath(String accessPath) {
            this.accessPath = accessPath;
        }

        public String getUploadFtpId() {
            return uploadFtpId;
        }

        public void setUploadFtpId(String uploadFtpId) {
            this.uploadFtpId = uploadFtpId;
        }

        public String getTplIndex() {
            return tplIndex;
        }

        public void setTplIndex(String tplIndex) {
            this.tplIndex = tplIndex;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocaleFront() {
            return localeFront;
        }

        public void setLocaleFront(String localeFront) {
            this.localeFront = localeFront;
        }

        public String getSyncPageFtpId() {
            return syncPageFtpId;
        }

        public void setSyncPageFtpId(String syncPageFtpId) {
            this.syncPageFtpId = syncPageFtpId;
        }

        public String getLocaleAdmin() {
            return localeAdmin;
        }

        public void setLocaleAdmin(String localeAdmin) {
            this.localeAdmin = localeAdmin;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public int getAfterCheck() {
            return afterCheck;
        }

        public void setAfterCheck(int afterCheck) {
            this.afterCheck = afterCheck;
        }

        /**
         * Boolean getters use the is prefix, giving property names equal to the fields; for
         * example, isStaticIndex maps to staticIndex.
         */
        public boolean isStaticIndex() {
            return staticIndex;
        }

        public void setStaticIndex(boolean staticIndex) {
            this.staticIndex = staticIndex;
        }

        public String getStaticDir() {
            return staticDir;
        }

        public void setStaticDir(String staticDir) {
            this.staticDir = staticDir;
        }

        public boolean isRelativePath() {
            return relativePath;
        }

        public void setRelativePath(boolean relativePath) {
            this.relativePath = relativePath;
        }

        public String getOssId() {
            return ossId;
        }

        public void setOssId(String ossId) {
            this.ossId = ossId;
        }

        /**
         * Returns 0 when the id was never set, which cannot be told apart from a real id of 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDomainRedirect() {
            return domainRedirect;
        }

        public void setDomainRedirect(String domainRedirect) {
            this.domainRedirect = domainRedirect;
        }

        public boolean isIndexToRoot() {
            return indexToRoot;
        }

        public void setIndexToRoot(boolean indexToRoot) {
            this.indexToRoot = indexToRoot;
        }

        public String getTplSolution() {
            return tplSolution;
        }

        public void setTplSolution(String tplSolution) {
            this.tplSolution = tplSolution;
        }

        public String getDomainAlias() {
            return domainAlias;
        }

        public void setDomainAlias(String domainAlias) {
            this.domainAlias = domainAlias;
        }

        public boolean isMobileStaticSync() {
            return mobileStaticSync;
        }

        public void setMobileStaticSync(boolean mobileStaticSync) {
            this.mobileStaticSync = mobileStaticSync;
        }

        public String getStaticMobileDir() {
            return staticMobileDir;
        }

        public void setStaticMobileDir(String staticMobileDir) {
            this.staticMobileDir = staticMobileDir;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        /**
         * Reads false both when the flag was set to false and when it was never set.
         */
        public boolean isMaster() {
            return master;
        }

        public void setMaster(boolean master) {
            this.master = master;
        }

        public boolean isPageSync() {
            return pageSync;
        }

        public void setPageSync(boolean pageSync) {
            this.pageSync = pageSync;
        }

        public boolean isResouceSync() {
            return resouceSync;
        }

        public void setResouceSync(boolean resouceSync) {
            this.resouceSync = resouceSync;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getStaticSuffix() {
            return staticSuffix;
        }

        public void setStaticSuffix(String staticSuffix) {
            this.staticSuffix = staticSuffix;
        }

        /**
         * Domain, domainAlias and domainRedirect are three independent strings; setting one never
         * updates the others, so callers that change the domain must update the related fields
         * themselves.
         */
        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDynamicSuffix() {
            return dynamicSuffix;
        }

        public void setDynamicSuffix(String dynamicSuffix) {
            this.dynamicSuffix = dynamicSuffix;
        }

        public String getTplMobileSolution() {
            return tplMobileSolution;
        }

        public void setTplMobileSolution(String tplMobileSolution) {
            this.tplMobileSolution = tplMobileSolution;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public boolean isResycleOn() {
            return resycleOn;
        }

        public void setResycleOn(boolean resycleOn) {
            this.resycleOn = resycleOn;
        }
    }
}
