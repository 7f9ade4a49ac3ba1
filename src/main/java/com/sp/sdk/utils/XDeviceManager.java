/*
 * Collects device and app information: a device identifier, installed-app details, launcher
 * activities, the version name and code, the carrier, the screen size and a time stamp. The
 * identifier source depends on the environment. Emulators, and Android 10+ without a usable OAID,
 * reuse or create a hashed random UUID kept under the SPDeviceId preference. Older versions go
 * through TelephonyManager, with ANDROID_ID and then the stored or generated id as fallbacks. The
 * static deviceId caches the telephony result for the process, and setOAID must be called before
 * getImei for the OAID to be used. Instance methods go through the lazily created singleton; the
 * rest are static helpers over PackageManager.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.InstallAppInfo;
import com.sp.sdk.logic.Constant;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class XDeviceManager
{
  /**
   * Process-wide cache filled by getDeviceId; an empty or null value means not yet resolved, so a
   * lookup that found nothing is retried on the next call.
   */
  private static String deviceId = "";
  private static XDeviceManager deviceManager;
  /**
   * Set through setOAID; while empty, getImei on Android 10+ falls back to the stored id.
   */
  private String oaid = "";
  
  /**
   * Creates the instance on the first call, checking again inside the class lock so that two
   * racing threads don't both construct one.
   */
  public static XDeviceManager getInstance()
  {
    if (deviceManager == null) {
      synchronized (XDeviceManager.class)
      {
        if (deviceManager == null) {
          deviceManager = new XDeviceManager();
        }
      }
    }
    return deviceManager;
  }
  
  /**
   * Returns the SHA-1 digest of the text's UTF-8 bytes, or an empty array if hashing fails, which
   * bytesToHex turns into an empty string.
   */
  private static byte[] getHashByString(String text)
  {
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
      messageDigest.reset();
      messageDigest.update(text.getBytes("UTF-8"));
      return messageDigest.digest();
    }
    catch (Exception e)
    {
      return "".getBytes();
    }
  }
  
  /**
   * Writes two upper-case hex digits per byte, zero-padded: bytes {0x0A, 0xFF} give "0AFF", and a
   * 20-byte SHA-1 digest gives 40 characters.
   */
  private static String bytesToHex(byte[] bytes)
  {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < bytes.length; i++)
    {
      // Masking with 0xff keeps a negative byte such as -1 from becoming "ffffffff".
      String hex = Integer.toHexString(bytes[i] & 0xff);
      if (hex.length() == 1) {
        builder.append("0");
      }
      builder.append(hex);
    }
    return builder.toString().toUpperCase(Locale.CHINA);
  }
  
  // Generates a new id from a hashed random UUID and stores it; falls back to a random number.
  private static String getUUID(Context context)
  {
    // The fallback is computed up front and returned only when hashing yields nothing; unlike the
    // hashed id, it is not saved.
    String fallback = "" + (long)(Math.random() * 1.0E+15D);
    String uuid = UUID.randomUUID().toString();
    if (uuid.length() > 0) {
      try
      {
        String hashed = bytesToHex(getHashByString(uuid));
        if ((hashed != null) && (hashed.length() > 0))
        {
          // Saving lets later calls in getImei and getDeviceId reuse this id instead of generating
          // a new one each time.
          XPreferenceUtil.savePreference(context, "SPDeviceId", hashed);
          return hashed;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return fallback;
  }
  
  /**
   * Returns null when the lookup throws, so callers such as getAppName must check for it.
   */
  public static ApplicationInfo getApplicationInfo(Context context)
  {
    ApplicationInfo applicationInfo = null;
    try
    {
      applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }
    catch (Exception e) {}
    return applicationInfo;
  }
  
  public static String getAppName(Context context)
  {
    ApplicationInfo applicationInfo = getApplicationInfo(context);
    if (applicationInfo != null) {
      return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }
    return "";
  }
  
  /**
   * Builds an entry from an ApplicationInfo; the version and time fields stay unset if
   * getPackageInfo cannot find the package.
   */
  private static InstallAppInfo getAppInfo(ApplicationInfo applicationInfo, PackageManager packageManager)
  {
    InstallAppInfo installAppInfo = new InstallAppInfo();
    installAppInfo.setAppName((String)applicationInfo.loadLabel(packageManager));
    installAppInfo.setIcon(applicationInfo.loadIcon(packageManager));
    installAppInfo.setPackageName(applicationInfo.packageName);
    installAppInfo.setApplicationName(applicationInfo.name);
    PackageInfo packageInfo;
    try
    {
      packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      packageInfo = null;
    }
    if (packageInfo != null)
    {
      installAppInfo.setFirstInstallTime(packageInfo.firstInstallTime);
      installAppInfo.setVersionCode(packageInfo.versionCode);
      installAppInfo.setVersionName(packageInfo.versionName);
      installAppInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
    }
    return installAppInfo;
  }
  
  /**
   * Returns an entry with the install flag true when the package exists; for an unknown package
   * only the false flag is set.
   */
  public static InstallAppInfo getInstallAppInfo(Context context, String packageName)
  {
    InstallAppInfo installAppInfo = new InstallAppInfo();
    try
    {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      ApplicationInfo applicationInfo = packageInfo.applicationInfo;
      installAppInfo.setAppName((String)applicationInfo.loadLabel(packageManager));
      installAppInfo.setIcon(applicationInfo.loadIcon(packageManager));
      installAppInfo.setPackageName(applicationInfo.packageName);
      installAppInfo.setApplicationName(applicationInfo.name);
      installAppInfo.setFirstInstallTime(packageInfo.firstInstallTime);
      installAppInfo.setVersionCode(packageInfo.versionCode);
      installAppInfo.setVersionName(packageInfo.versionName);
      installAppInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
      installAppInfo.setInstall(true);
      return installAppInfo;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      installAppInfo.setInstall(false);
    }
    return installAppInfo;
  }
  
  /**
   * Prefers the telephony device id, then ANDROID_ID; only an exception, such as a missing
   * phone-state permission, switches to the stored SPDeviceId or a new UUID.
   */
  private static String getDeviceId(Context context)
  {
    if (TextUtils.isEmpty(deviceId)) {
      try
      {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          if (telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
          } else {
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
          }
        }
      }
      catch (Exception e)
      {
        String saved = (String)XPreferenceUtil.getPreference(context, "SPDeviceId", "");
        if (!TextUtils.isEmpty(saved)) {
          deviceId = saved;
        } else {
          deviceId = getUUID(context);
        }
      }
    }
    return deviceId;
  }
  
  /**
   * Falls back to 1 when the app's own package cannot be found.
   */
  public static int getVersionCode(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    int versionCode;
    try
    {
      versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      versionCode = 1;
    }
    return versionCode;
  }
  
  /**
   * Falls back to an empty string in the same case.
   */
  public static String getVersionName(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    String versionName;
    try
    {
      versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      versionName = "";
    }
    return versionName;
  }
  
  /**
   * Lists every installed application, including uninstalled packages whose data was kept, sorted
   * by display name, and converts each one with getAppInfo.
   */
  private static List<InstallAppInfo> queryFilterAppInfo(PackageManager packageManager)
  {
    List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(packageManager));
    List<InstallAppInfo> appList = new ArrayList<>();
    for (ApplicationInfo applicationInfo : installedApplications) {
      appList.add(getAppInfo(applicationInfo, packageManager));
    }
    return appList;
  }
  
  /**
   * Keeps only non-system packages whose icon loads and logs every package seen; any exception
   * ends the scan and returns what was collected so far.
   */
  public static List<InstallAppInfo> scanLocalInstallAppList(PackageManager packageManager)
  {
    List<InstallAppInfo> appList = new ArrayList<>();
    try
    {
      List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
      for (int i = 0; i < installedPackages.size(); i++)
      {
        InstallAppInfo installAppInfo = new InstallAppInfo();
        PackageInfo packageInfo = installedPackages.get(i);
        long firstInstallTime = packageInfo.firstInstallTime;
        int versionCode = packageInfo.versionCode;
        String versionName = packageInfo.versionName;
        long lastUpdateTime = packageInfo.lastUpdateTime;
        // A new formatter is made for each package; the times are formatted only for the log.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtil.e(Constant.TAG, "firstInstallTime=" + format.format(firstInstallTime) + ",versionCode=" + versionCode + ",versionName=" + versionName + ", 最后更新时间=" + format.format(lastUpdateTime));
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String applicationName = applicationInfo.name;
        String packageName = applicationInfo.packageName;
        String applicationLabel = (String)packageManager.getApplicationLabel(applicationInfo);
        LogUtil.e(Constant.TAG, "ApkTool.scanLocalInstallAppList：应用名：" + applicationLabel + ",包名:" + packageName);
        // A clear FLAG_SYSTEM bit marks a user-installed app; system apps are logged but not
        // returned.
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
        {
          installAppInfo.setAppName(packageInfo.packageName);
          if (packageInfo.applicationInfo.loadIcon(packageManager) != null)
          {
            installAppInfo.setFirstInstallTime(firstInstallTime);
            installAppInfo.setVersionCode(versionCode);
            installAppInfo.setVersionName(versionName);
            installAppInfo.setLastUpdateTime(lastUpdateTime);
            installAppInfo.setApplicationName(applicationName);
            installAppInfo.setPackageName(packageName);
            installAppInfo.setAppName(applicationLabel);
            installAppInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
            appList.add(installAppInfo);
          }
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.e(Constant.TAG, "获取手机已安装应用包信息失败");
    }
    return appList;
  }
  
  /**
   * Linear search over the full filtered query; the matching entry is marked installed, otherwise
   * a blank entry with the flag false is returned.
   */
  public static InstallAppInfo isHasAppInstall(Context context, String packageName)
  {
    Iterator<InstallAppInfo> iterator = queryFilterAppInfo(context.getPackageManager()).iterator();
    while (iterator.hasNext())
    {
      InstallAppInfo installAppInfo = iterator.next();
      if ((!TextUtils.isEmpty(installAppInfo.getPackageName())) && (packageName.equals(installAppInfo.getPackageName())))
      {
        installAppInfo.setInstall(true);
        return installAppInfo;
      }
    }
    InstallAppInfo notInstalled = new InstallAppInfo();
    notInstalled.setInstall(false);
    return notInstalled;
  }
  
  /**
   * Returns the activities that appear in the launcher (ACTION_MAIN with CATEGORY_LAUNCHER),
   * sorted by label.
   */
  public static List<ResolveInfo> loadApps(PackageManager packageManager)
  {
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
    Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
    return resolveInfos;
  }
  
  // Emulators and Android 10+ without a usable OAID get a stored generated id.
  public String getImei(Context context)
  {
    // The emulator check comes first, so an emulator reports neither telephony ids nor the OAID.
    if (MasterAPI.getInstance().isVirtualDevices())
    {
      Log.d(Constant.TAG, "检测到您的设备可能为模拟器");
      String saved = (String)XPreferenceUtil.getPreference(context, "SPDeviceId", "");
      if (!TextUtils.isEmpty(saved)) {
        return saved;
      }
      return getUUID(context);
    }
    String id;
    // From Android 10 (Q) on, the OAID from setOAID is used when it passes this check; otherwise
    // the stored SPDeviceId is used, or a newly generated one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    {
      if ((!TextUtils.isEmpty(this.oaid)) && (!this.oaid.equals("00000000-0000-0000-0000-000000000000")))
      {
        id = this.oaid;
      }
      else
      {
        String saved = (String)XPreferenceUtil.getPreference(context, "SPDeviceId", "");
        if (!TextUtils.isEmpty(saved)) {
          return saved;
        }
        id = getUUID(context);
      }
    }
    else
    {
      // Below Android 10 the telephony path of getDeviceId is used, and its result is cached in
      // deviceId.
      id = getDeviceId(context);
    }
    return id;
  }
  
  /**
   * Carrier name from TelephonyManager, or empty when the service is unavailable.
   */
  public String getOperators(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager != null) {
      return telephonyManager.getNetworkOperatorName();
    }
    return "";
  }
  
  /**
   * Example: a 1080 by 2340 screen gives "1080*2340", with the width as reported for the current
   * orientation.
   */
  public String getResolution(Context context)
  {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    if (displayMetrics != null) {
      return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
    }
    return "";
  }
  
  /**
   * Returns defaultValue when the service is missing, the serial is empty, or reading it throws.
   */
  public String getSimSerialNumber(Context context, String defaultValue)
  {
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      if ((telephonyManager != null) && (!TextUtils.isEmpty(telephonyManager.getSimSerialNumber()))) {
        return telephonyManager.getSimSerialNumber();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return defaultValue;
  }
  
  /**
   * Current local time formatted as yyyyMMdd HH:mm:ss in the default time zone.
   */
  public String getTime()
  {
    return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(System.currentTimeMillis()));
  }
  
  /**
   * Must be called before getImei for the OAID to take effect there.
   */
  public void setOAID(String oaid)
  {
    this.oaid = oaid;
  }
}
