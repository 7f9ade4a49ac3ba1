/*
 * Describes one installed app with plain fields and no validation. Only packageName, versionName
 * and install can be read back through this class; the other fields are write-only from outside,
 * and install stays false until it is set.
 */
package com.sp.sdk.entity;

import android.graphics.drawable.Drawable;

/**
 * An installed app as XDeviceManager describes it.
 */
public class InstallAppInfo {
    private String appName;
    /**
     * Holds a Drawable reference as given by the caller.
     */
    private Drawable icon;
    private String packageName;
    private String applicationName;
    /**
     * A plain long, 0 until it is set, like lastUpdateTime.
     */
    private long firstInstallTime;
    /**
     * An int version number; versionName holds its display string separately.
     */
    private int versionCode;
    private String versionName;
    private long lastUpdateTime;
    private boolean install;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }
}
