/*
 * Keeps a static, ordered record of live activities so any code can find the newest ones or finish
 * several at once. Callers register with addActivity and unregister with removeActivity, and every
 * lookup or finishing method reads that same list.
 */
package com.ixtero.base.manager;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
    private static final String TAG = ActivityManager.class.getSimpleName();

    private static List<Activity> activityList = new LinkedList<>();

    public static Activity getCurrentActivity() {
        if (activityList.isEmpty()) {
            return null;
        }
        // The list is in insertion order. With [A, B, C] this returns C, and getLastActivity below
        // returns B. getLastActivity returns null when fewer than two are recorded.
        Activity last = activityList.get(activityList.size() - 1);
        Log.d(TAG, "getCurrentActivity: " + last.getClass().getSimpleName());
        return last;
    }

    public static Activity getLastActivity() {
        if ((activityList.size() - 2) >= 0) {
            return activityList.get(activityList.size() - 2);
        } else {
            return null;
        }
    }

    public static List<Activity> getActivityList() {
        // Returns the live list itself, so a caller's changes affect every method here.
        return activityList;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activityList) {
            // finish() only asks the activity to close. Its entry stays in this list until
            // removeActivity is called for it.
            activity.finish();
        }
    }

    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : activityList) {
            if (cls.isInstance(activity)) { //关闭该类正在运行的页面
                activity.finish();
            }
        }
    }

    public static void remainLoginActivity(Activity activity) {
        for (Activity item : activityList) {
            if (item == activity) { //保留传入的页面，关闭其余页面
                continue;
            }
            item.finish();
        }
    }
}
