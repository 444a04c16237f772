/*
 * Groups activities under caller-chosen string keys in one static concurrent map, reached through
 * a lazily built singleton, so a whole group can be finished at once. Callers add each activity
 * under a key, remove it when it goes away, and call finishActivities(key) to close every member
 * of that group still running.
 */
package com.briverex.benefit.hangzhou.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity 管理器
 */
public final class ActivityCollector {

    /**
     * Static, so every caller shares the same groups; each list keeps insertion order.
     */
    private static final Map<String, List<Activity>> activityMap = new ConcurrentHashMap<>();
    private static ActivityCollector instance = null;
    /**
     * Made from a fresh random UUID when the class loads, so the value changes on every process
     * start.
     */
    public static final String sessionKey = UUID.randomUUID().toString();
    public static final String sessionToken = UUID.randomUUID().toString();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        if (instance == null) {
            synchronized (ActivityCollector.class) {
                if (instance == null) {
                    instance = new ActivityCollector();
                }
            }
        }
        return instance;
    }

    public void addActivity(String key, Activity activity) {
        List<Activity> activities = activityMap.get(key);
        if (activities == null) {
            activities = new ArrayList<>();
        }
        // The contains check keeps one activity from being listed twice under the same key.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        activityMap.put(key, activities);
    }

    public void removeActivity(String key, Activity activity) {
        List<Activity> activities = activityMap.get(key);
        if (activities == null) return;
        activities.remove(activity);
        activityMap.put(key, activities);
    }

    public void finishActivities(String key) {
        List<Activity> activities = activityMap.get(key);
        if (activities == null) return;
        for (Activity activity : activities) {
            if (activity == null || activity.isFinishing()) continue;
            activity.finish();
        }
    }
}
