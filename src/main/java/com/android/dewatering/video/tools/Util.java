/*
 * Holds app-wide state in static fields, plus small helpers for preferences, toasts, dialogs, the
 * cloud settings and the device id used for registration. The cloud settings live only in memory,
 * so every new process starts from the defaults below until the setters run. Paying state is read
 * from the default SharedPreferences on every call instead. isShouldOpenPay combines the two: a
 * stored registration flag, a stored pay switch that falls back to the in-memory one, and a stored
 * trial count compared with the cloud's limit.
 */
package com.android.dewatering.video.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

public class Util {
    /** PersonInfoGuideActivity's result code when the user accepts, with READ_PERSON_INFO_GUIDE as extra. */
    public static final int READ_PERSON_INFO_GUIDE_RESULT_CODE = 2;
    public static final String READ_PERSON_INFO_GUIDE = "read_person_info_guide";

    /**
     * Preference key for the consent flag; if the key has never been written, consent is still
     * needed.
     */
    private static final String NEED_POP_UP_POLICY = "need_pop_up_policy";
    /**
     * The channel this build reports through getchannelStr; it is the first entry of CHANNEL_LIST,
     * so getPosByChannel gives it 0.
     */
    private static final String CHANNEL = "yingyonghui";
    /** Channels in the order of the cloud's payMoneyConfigurelist. */
    private static final List<String> CHANNEL_LIST = Arrays.asList("yingyonghui", "huawei", "xiaomi", "oppo", "vivo");
    private static final String REDPACKET_APP_URL = "https://www.example.com/redpacket";

    /**
     * Starts true in every new process and changes only through its setter.
     */
    private static boolean mShouldLaunchParseCbDataActivity = true;
    /**
     * Starts empty in every new process and holds whatever setParseCbData last stored.
     */
    private static String mParseCbData = "";

    // Settings from the cloud, with plain defaults until they arrive.
    private static String mRedpacketCourseURl = "https://www.example.com/course";
    /**
     * No initializer, so it reads 0.0 until the cloud sets a price.
     */
    private static double mPayAllVipMoney;
    private static String mWechatId = "";
    private static String mAppUrl = "market://details?id=com.android.dewatering.video.tools";
    private static boolean mShouldOpenRedPacket = false;
    private static boolean mShouldGiveFiveStar = false;
    private static String mAppid = "";
    private static String mRsa2_private = "";
    private static String mUpdateContent = "";
    private static boolean mShouldAddWechat = false;
    /**
     * The number of recorded trial uses at which paying starts: with the default 1, a count of 0
     * is free and a count of 1 asks for payment.
     */
    private static int mTriaTimeValue = 1;
    /**
     * Used only as a fallback, because isShouldOpenPay prefers a stored ShouldOpenPay preference
     * whenever one exists.
     */
    private static boolean mShouldOpenPay = true;
    private static boolean mShouldOpenOffLine = false;

    /**
     * All keys share the app's default preferences file, so they must not collide with each other.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveSharedPreferences(String key, int value, Context context) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after already sees the new value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveSharedPreferences(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveSharedPreferences(String key, Boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, String msg) {
        // The dialog has only an OK button with no listener, which simply dismisses it; it uses
        // the app's CommonDialogTheme style.
        new AlertDialog.Builder(context, R.style.CommonDialogTheme).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    /** Whether the consent screen must still be shown: true on a new install. */
    public static boolean needPopUpPolicy(Context context) {
        // The default true makes a fresh install, where the key was never written, show the
        // consent screen.
        return getPreferences(context).getBoolean(NEED_POP_UP_POLICY, true);
    }

    public static void setNeedPopUpPolicyStatus(Context context, boolean needPopUp) {
        saveSharedPreferences(NEED_POP_UP_POLICY, needPopUp, context);
    }

    public static boolean isShouldLaunchParseCbDataActivity() {
        return mShouldLaunchParseCbDataActivity;
    }

    public static void setShouldLaunchParseCbDataActivity(boolean shouldLaunch) {
        mShouldLaunchParseCbDataActivity = shouldLaunch;
    }

    public static String getParseCbData() {
        return mParseCbData;
    }

    public static void setParseCbData(String parseCbData) {
        mParseCbData = parseCbData;
    }

    /**
     * True when this device is not registered, paying is on and the trial is used up.
     */
    public static boolean isShouldOpenPay(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Example: not registered, no stored pay switch, mShouldOpenPay true, trial_time_key 1 and
        // a limit of 1 gives true, so payment is asked for. With trial_time_key 0 it gives false
        // and use stays free. A stored hasRegistered of true always gives false.
        return !preferences.getBoolean("hasRegistered", false)
                && preferences.getBoolean("ShouldOpenPay", mShouldOpenPay)
                && preferences.getInt("trial_time_key", 0) >= mTriaTimeValue;
    }

    public static void shouldBuyVip(Context context) {
        // Only opens the registration screen; it neither checks nor changes any paying state.
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static String getRedpacketCourseURl() {
        return mRedpacketCourseURl;
    }

    public static void setRedpacketCourseURl(String redpacketCourseURl) {
        mRedpacketCourseURl = redpacketCourseURl;
    }

    public static double getPayAllVipMoney() {
        return mPayAllVipMoney;
    }

    public static void setPayAllVipMoney(double payAllVipMoney) {
        mPayAllVipMoney = payAllVipMoney;
    }

    public static String getWechatId() {
        return mWechatId;
    }

    public static void setWechatId(String wechatId) {
        mWechatId = wechatId;
    }

    public static String getAppUrl() {
        return mAppUrl;
    }

    public static void setAppUrl(String appUrl) {
        mAppUrl = appUrl;
    }

    public static boolean isShouldOpenRedPacket() {
        return mShouldOpenRedPacket;
    }

    public static void setShouldOpenRedPacket(boolean shouldOpenRedPacket) {
        mShouldOpenRedPacket = shouldOpenRedPacket;
    }

    public static boolean isShouldGiveFiveStar() {
        return mShouldGiveFiveStar;
    }

    public static void setShouldGiveFiveStar(boolean shouldGiveFiveStar) {
        mShouldGiveFiveStar = shouldGiveFiveStar;
    }

    public static void setAppid(String appid) {
        mAppid = appid;
    }

    public static void setRsa2_private(String rsa2_private) {
        mRsa2_private = rsa2_private;
    }

    public static String getUpdateContent() {
        return mUpdateContent;
    }

    public static void setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
    }

    public static void setShouldAddWechat(boolean shouldAddWechat) {
        mShouldAddWechat = shouldAddWechat;
    }

    public static void setTriaTimeValue(int triaTimeValue) {
        mTriaTimeValue = triaTimeValue;
    }

    public static void setShouldOpenPay(boolean shouldOpenPay) {
        mShouldOpenPay = shouldOpenPay;
    }

    public static void setShouldOpenOffLine(boolean shouldOpenOffLine) {
        mShouldOpenOffLine = shouldOpenOffLine;
    }

    /** The settings are fetched from the cloud on every resume. */
    public static boolean isShouldUseBmobOnLine() {
        return true;
    }

    public static String getchannelStr() {
        return CHANNEL;
    }

    /** The channel's index in the cloud's payMoneyConfigurelist, 0 when it is not listed. */
    public static int getPosByChannel(String channel) {
        // indexOf gives -1 for an unknown channel and max raises that to 0, so the first list
        // entry applies; for example "oppo" gives 3 and "samsung" gives 0.
        return Math.max(CHANNEL_LIST.indexOf(channel), 0);
    }

    public static String getRedpacketAppURl() {
        return REDPACKET_APP_URL;
    }

    /** The device id, else the Android id, else an id made for this install; never null. */
    public static String getPhoneImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; without it the SecurityException is
            // caught and the next source is tried.
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) {
            // Reached when the device id is null or empty, whether it is unavailable or the
            // permission was refused.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            // No id from the system: one random id for this install, so that no code fits every device.
            imei = getPreferences(context).getString("device_id", "");
            if (imei.isEmpty()) {
                // Masking with Long.MAX_VALUE clears the sign bit, so the id is a non-negative
                // decimal string of at most 19 digits.
                imei = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
                // Stored so that later calls return this same id instead of making a new one.
                saveSharedPreferences("device_id", imei, context);
            }
        }
        return imei;
    }
}
