/*
 * Version info for one platform, read from the JSON keys url, updateTime, version, h5Version,
 * h5ForceUpdate and appForceUpdate. The accessor names differ from these keys, and @SerializedName
 * is what ties each field to its key.
 */
package com.chinamobile.qt.entity;

import com.google.gson.annotations.SerializedName;

public class VersionEntity {

    @SerializedName("url")
    private String url;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("version")
    private String version;
    /**
     * A boxed Boolean, so an absent key leaves null rather than false; unboxing getH5Update() or
     * getAppUpdate() straight into a boolean then throws NullPointerException.
     */
    @SerializedName("h5ForceUpdate")
    private Boolean h5ForceUpdate;
    @SerializedName("appForceUpdate")
    private Boolean appForceUpdate;
    @SerializedName("h5Version")
    private String h5Version;


    /**
     * The accessor is spelled Updatetime, although the key and the field are updateTime.
     */
    public void setUpdatetime(String updateTime){
        this.updateTime=updateTime;
    }

    public String getUpdatetime(){
       return updateTime;
    }

    public void setUrl(String url){
        this.url=url;
    }

    public String getUrl(){
        return url;
    }

    public void setVersion(String version){
        this.version=version;
    }

    public String getVersion(){
        return version;
    }

    public void seth5Version(String h5Version){
        this.h5Version=h5Version;
    }

    public String geth5Version(){
        return h5Version;
    }

    public void setH5Update(Boolean h5ForceUpdate){
         this.h5ForceUpdate=h5ForceUpdate;
    }

    public Boolean getH5Update(){
        return h5ForceUpdate;
    }

    public void setAppUpdate(Boolean appForceUpdate){
        this.appForceUpdate=appForceUpdate;
    }

    public Boolean getAppUpdate(){
        return appForceUpdate;
    }
}
