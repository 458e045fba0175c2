/*
 * Carries a snapshot of device details as sixteen String fields in a Serializable record, so Java
 * serialization can write or pass it along whole. It can be built empty and then filled through
 * setters, or built in one step with the sixteen-argument constructor. Every getter returns the
 * stored String unchanged, and any field that was never set reads back as null.
 */
package com.calbedor.tools.entity;

import java.io.Serializable;

//存放手机信息
public class PhoneInfo implements Serializable {
    /**
     * Each field is set to null explicitly, which matches the Java default, so a field left unset
     * by either constructor reads back as null rather than as an empty string.
     */
    String IMEI=null;
    String IMEI_ver=null;
    String networktype=null;
    String phoneType=null;
    String keyType=null;
    String navigationType=null;
    String cpuInfo=null;
    String memInfo=null;
    String screenInfo=null;
    String systemInfo=null;
    String linuxInfo=null;
    String appsInfo=null;
    String phoneName=null;
    String phoneSDK=null;
    String phoneRelease=null;
    String manufacture=null;

    /**
     * Leaves every field null, so callers can fill only the values they need through the setters.
     */
    public PhoneInfo(){}
    /**
     * All arguments are Strings and bind purely by position, so swapping two, such as cpuInfo and
     * memInfo, still compiles but stores each value in the other's field; a call must follow
     * exactly this order.
     */
    public PhoneInfo(String IMEI, String IMEI_ver,String networktype, String phoneType,
                     String keyType,String navigationType,
                     String cpuInfo,
                     String memInfo,
                     String screenInfo,String systemInfo,String linuxInfo,String appsInfo,String phoneName,String phoneSDK
    ,String phoneRelease,String manufacture){
        this.IMEI=IMEI;
        this.IMEI_ver=IMEI_ver;
        this.networktype=networktype;
        this.phoneType=phoneType;
        this.keyType=keyType;
        this.navigationType=navigationType;
        this.cpuInfo=cpuInfo;
        this.memInfo=memInfo;
        this.screenInfo=screenInfo;
        this.systemInfo=systemInfo;
        this.linuxInfo=linuxInfo;
        this.appsInfo=appsInfo;
        this.phoneName=phoneName;
        // phoneSDK is stored as text, so any numeric comparison on it must parse the string first.
        this.phoneSDK=phoneSDK;
        this.phoneRelease=phoneRelease;
        this.manufacture=manufacture;
    }

    /**
     * Getters and setters pass values straight through with no validation, trimming or null check,
     * so the getter returns exactly what the setter or constructor received.
     */
    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIMEI_ver() {
        return IMEI_ver;
    }

    public void setIMEI_ver(String IMEI_ver) {
        this.IMEI_ver = IMEI_ver;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getMemInfo() {
        return memInfo;
    }

    public void setMemInfo(String memInfo) {
        this.memInfo = memInfo;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(String screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getLinuxInfo() {
        return linuxInfo;
    }

    public void setLinuxInfo(String linuxInfo) {
        this.linuxInfo = linuxInfo;
    }

    public String getAppsInfo() {
        return appsInfo;
    }

    public void setAppsInfo(String appsInfo) {
        this.appsInfo = appsInfo;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneSDK() {
        return phoneSDK;
    }

    public void setPhoneSDK(String phoneSDK) {
        this.phoneSDK = phoneSDK;
    }

    public String getPhoneRelease() {
        return phoneRelease;
    }

    public void setPhoneRelease(String phoneRelease) {
        this.phoneRelease = phoneRelease;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }
}
