/*
 * Static helpers that read facts about the running app from a Context: a short name taken from the
 * package, and manifest meta-data values by key.
 */
package com.zj.tools.Game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GameUtils {
    //应用简称：包名的最后一段
    public static String getAppAbbName(Context context) {
        String packageName = context.getPackageName();
        // For com.tencent.tmgp.zjppjl this gives zjppjl. A name without dots comes back whole,
        // since lastIndexOf gives -1 and adding 1 makes 0.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    //读取application的meta-data
    public static String getMetaDataFromApp(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for an absent key; "" comes back only when the package
            // lookup fails.
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
