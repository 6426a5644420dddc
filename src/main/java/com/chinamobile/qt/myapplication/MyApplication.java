/*
 * Keeps process-wide state in static fields so screens can share it. The activity in front is
 * tracked through lifecycle callbacks registered in onCreate. The access token is cached in memory
 * and saved through PrefsHelper. The meeting notice, the meeting record and the selected users are
 * set by one screen and read by the next. getAccessToken can only load the saved token after
 * onCreate has set instance, which it uses as the Context.
 */
package com.chinamobile.qt.myapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.chinamobile.qt.entity.MeetingNoticeEntity;
import com.chinamobile.qt.entity.MeetingRecordEntity;
import com.chinamobile.qt.entity.SelectYsxUser;

import java.util.ArrayList;

import unnamed.CrashHandler;
import unnamed.PrefsHelper;

/**
 * The application: holds the signed-in token, the activity in front, and the meeting and
 * participant choices that one screen hands to the next.
 */
public class MyApplication extends Application {

    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * Set in onCreate and null before that; the token methods check it before touching
     * preferences.
     */
    public static MyApplication instance;

    private static String accessToken;
    /**
     * Holds a strong reference to the activity until that activity is destroyed or another one
     * replaces it.
     */
    private static Activity topActivity;
    private static MeetingNoticeEntity meetingNotice;
    private static MeetingRecordEntity meetingRecord;
    /**
     * Callers of getSelectedUsers receive this same list, and addSelectedUsers appends to it;
     * nothing here ever empties it.
     */
    private static final ArrayList<SelectYsxUser> selectedUsers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A newly created activity counts as the front one even before it resumes.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the field only if the destroyed activity is still the recorded one, so
                // destroying an older screen behind the front one leaves the front one in place.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    /**
     * The token that LoginActivity stores with setAccessToken; requests and H5 pages send it. It is kept in the
     * preferences too, so that a signed-in user (isLogin) still has it after the app restarts.
     */
    public static String getAccessToken() {
        // Loads the token lazily: once a non-null token is cached, memory wins. If nothing is
        // saved, the preferences are read again on every call.
        if (accessToken == null && instance != null) {
            accessToken = PrefsHelper.getString(instance, KEY_ACCESS_TOKEN, null);
        }
        return accessToken;
    }

    public static void setAccessToken(String token) {
        // Memory is updated even before onCreate, but the preferences only once instance exists,
        // so a token set that early is not kept across restarts.
        accessToken = token;
        if (instance != null) {
            PrefsHelper.putString(instance, KEY_ACCESS_TOKEN, token);
        }
    }

    /**
     * Both getLoginToken and getLoginId return the access token; nothing separate is stored for
     * either.
     */
    public static String getLoginToken() {
        return getAccessToken();
    }

    public static String getLoginId() {
        return getAccessToken();
    }

    public static MeetingNoticeEntity getMeetingNotice() {
        return meetingNotice;
    }

    public static void setMeetingNotice(MeetingNoticeEntity notice) {
        meetingNotice = notice;
    }

    public static MeetingRecordEntity getMeetingRecord() {
        return meetingRecord;
    }

    public static void setMeetingRecord(MeetingRecordEntity record) {
        meetingRecord = record;
    }

    public static ArrayList<SelectYsxUser> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Appends without dropping duplicates; passing a null list makes addAll throw a
     * NullPointerException.
     */
    public static void addSelectedUsers(ArrayList<SelectYsxUser> users) {
        selectedUsers.addAll(users);
    }
}
