/*
 * Holds process-wide app state in a lazily created, synchronized singleton: a list of live
 * activities, plus package name, proxy flag and version code. Activities join the list with
 * addActivity and leave it with removeActivity, and finishActivitys closes every tracked activity
 * that is not already finishing.
 */
package com.gd.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GDApplication {

    public static GDApplication instance;

    /**
     * Kept free of duplicates by addActivity; entries stay referenced until removeActivity is
     * called.
     */
    public List<Activity> listAct = new ArrayList<Activity>();

    public String packageName;
    public boolean isProxy;
    /**
     * Stays "1" until setVersionCode is called.
     */
    public String versionCode = "1";

    public static synchronized GDApplication getInstance() {
        if (instance == null) {
            instance = new GDApplication();
        }
        return instance;
    }

    /**
     * 添加activity
     * @param activity
     */
    public void addActivity(Activity activity) {

        if (!listAct.contains(activity)) {
            listAct.add(activity);
        }
    }

    /**
     * 删除acitiviy
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (listAct.contains(activity)) {
            listAct.remove(activity);
        }
    }

    /**
     * 销毁所有activity
     */
    public void finishActivitys() {
        // Finished activities are not removed here; they leave the list only through
        // removeActivity.
        for (Activity act : listAct) {
            if (!act.isFinishing()) {
                act.finish();
            }
        }
    }

    /**
     * @param activity
     * @return boolean
     */
    public boolean isExistCurrentActivity(Activity activity) {
        // True only when the given activity is the single tracked one, e.g. a list holding just
        // this activity; false for an empty list or a list of two.
        if (listAct.size() == 1 && listAct.contains(activity)) {
            return true;
        }
        return false;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public void setProxy(boolean isProxy) {
        this.isProxy = isProxy;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

}
