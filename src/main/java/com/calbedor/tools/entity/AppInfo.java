/*
 * Holds one installed app's package name, label, version name, source directory and icon as a
 * mutable record. Each value is filled through its setter and read back through a getter, and the
 * class does no checking or copying of its own.
 */
package com.calbedor.tools.entity;

import android.graphics.drawable.Drawable;

public class AppInfo {
    String packagename; //包名
    String appname; //app名称
    String versionname;//版本号
    String sourceDir; //获取app目录
    Drawable loadIcon; //获取app的图标
    /**
     * Starts at 1 until setMoveType replaces it; the class itself gives the number no meaning.
     */
    int moveType=1 ;

    /**
     * Setter names differ from the field names, so setAppIcon fills loadIcon and setAppLabel fills
     * appname.
     */
    public void setAppIcon(Drawable loadIcon){
        this.loadIcon=loadIcon;
    }

    public String getAppname(){
        return appname;
    }

    public void setAppLabel(String appname){
        this.appname=appname;
    }

    public void setPkgName(String packagename){
        this.packagename=packagename;
    }

    public void setSourceDir(String sourceDir){
        this.sourceDir=sourceDir;
    }

    public void setMoveType(int moveType){
        this.moveType=moveType;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public Drawable getLoadIcon() {
        return loadIcon;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getSourceDir(){
        return sourceDir;
    }
    public int getMoveType(){
        return moveType;
    }
}
