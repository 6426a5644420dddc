/*
 * Maps a JSON object whose "android" key becomes a VersionEntity and whose "ios" key becomes an
 * Ios; a key missing from the JSON leaves its field null.
 */
package com.chinamobile.qt.entity;

import com.google.gson.annotations.SerializedName;

public class JsonRootBean {

    @SerializedName("android")
    private VersionEntity android;

    public void setAndroid(VersionEntity android){
         this.android = android;
     }

    public VersionEntity getAndroid(){
        return android;
    }


    @SerializedName("ios")
    private Ios ios;

    public void setIos(Ios ios){
         this.ios = ios;
     }

    public Ios getIos(){
        return ios;
    }

}
