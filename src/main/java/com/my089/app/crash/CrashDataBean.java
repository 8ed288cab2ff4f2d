/*
 * Serializable record of one locally stored crash, with a getter and a setter per field.
 * CrashException fills it, and CrashExceptionHelper.saveCrashData Java-serializes it into shared
 * preferences, which works only because it implements Serializable.
 */
package com.my089.app.crash;

import java.io.Serializable;

public class CrashDataBean implements Serializable {

    /**
     * Formatted by CrashExceptionHelper.getCurrentTime as yyyy-MM-dd HH:mm:ss.
     */
    private String time;

    /**
     * CrashException stores the throwable's localized message here.
     */
    private String exceptionClass;

    private String exceptionType;

    /**
     * Holds the label text returned by CrashExceptionHelper.getNetworkType.
     */
    private String netType;

    private String exceptionDetailInformation;

    public String getExceptionClass() {
        return exceptionClass;
    }

    public String getExceptionDetailInformation() {
        return exceptionDetailInformation;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getNetType() {
        return netType;
    }

    public String getTime() {
        return time;
    }

    public void setExceptionClass(String exceptionClass) {
        this.exceptionClass = exceptionClass;
    }

    public void setExceptionDetailInformation(
            String exceptionDetailInformation) {
        this.exceptionDetailInformation = exceptionDetailInformation;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
