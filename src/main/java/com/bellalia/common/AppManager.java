package com.bellalia.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that one can be closed by class, or all but one.
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Context activity) {
        if (activity instanceof Activity && !mActivities.contains(activity)) {
            mActivities.add((Activity) activity);
        }
    }

    /** Forgets the activity and finishes it if it is still running. */
    public void finishActivity(Context activity) {
        if (activity instanceof Activity) {
            mActivities.remove(activity);
            if (!((Activity) activity).isFinishing()) {
                ((Activity) activity).finish();
            }
        }
    }

    /** The newest open activity of that class, or null. */
    public Activity current(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass().equals(cls)) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    /** Finishes every open activity of that class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** Finishes every open activity but those of that class, so that it shows. */
    public void showActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
