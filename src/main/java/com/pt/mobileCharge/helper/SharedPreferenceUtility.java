/*
 * Keeps the app's user details, offer details and flags in one private SharedPreferences file
 * opened by every instance. Values written through any instance are therefore seen by all others,
 * such as GCMNotificationIntentService and MyPlayStoreReceiver. Each string value has a setter
 * that writes with commit(), which saves synchronously before returning. Its getter returns the
 * stored text, or the four-letter string "null" when the key was never written. Boolean flags
 * default to false instead, and a setter and getter pair must use exactly the same key text,
 * spaces included.
 */
package com.pt.mobileCharge.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtility {
    private Context _context;
    /**
     * Opened once in the constructor; every getter and setter goes through this object.
     */
    SharedPreferences prefs;

    public SharedPreferenceUtility(Context context) {
        this._context = context;
        // MODE_PRIVATE limits the file to this app. The fixed name makes every instance share the
        // same values.
        prefs = this._context.getSharedPreferences("MobileMoney",
                Context.MODE_PRIVATE);
    }

    public void setUserMobileNumber(String flag) {
        // commit() returns whether the write was saved; the string setters do not use that result.
        SharedPreferences.Editor editor = prefs.edit();
        // Android treats a null value passed to putString as a removal, so after
        // setUserMobileNumber(null) the getter returns "null".
        editor.putString("mobileNumber", flag);
        editor.commit();
    }

    public String getUserMobileNumber() {
        // Because contains() is checked first, the "" default is only used for an empty stored
        // string. MyPlayStoreReceiver therefore gets "null" for a number that was never set.
        if (prefs.contains("mobileNumber"))
            return prefs.getString("mobileNumber", "");
        else
            return "null";
    }

    //Unique Id
    public void setUniqueId(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        // GCMNotificationIntentService writes the m_place_unique_id extra here, which may itself
        // be the text "null".
        editor.putString("Unique Id", flag);
        editor.commit();
    }

    public String getUniqueId() {
        if (prefs.contains("Unique Id"))
            return prefs.getString("Unique Id", "");
        else
            return "null";
    }

    //Request Id
    public void setRequestId(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Request Id", flag);
        editor.commit();
    }

    public String getRequestId() {
        if (prefs.contains("Request Id"))
            return prefs.getString("Request Id", "");
        else
            return "null";
    }

    //User Id
    public void setUserId(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Id", flag);
        editor.commit();
    }

    public String getUserId() {
        if (prefs.contains("User Id"))
            return prefs.getString("User Id", "");
        else
            return "null";
    }

    //User City Name
    public void setUserCityName(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("City Name", flag);
        editor.commit();
    }

    public String getUserCityName() {
        if (prefs.contains("City Name"))
            return prefs.getString("City Name", "");
        else
            return "null";
    }

    //User Name
    public void setUserName(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Name", flag);
        editor.commit();
    }

    public String getUserName() {
        if (prefs.contains("User Name"))
            return prefs.getString("User Name", "");
        else
            return "null";
    }

    //User DOB
    public void setUserDob(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Dob", flag);
        editor.commit();
    }

    public String getUserDob() {
        if (prefs.contains("User Dob"))
            return prefs.getString("User Dob", "");
        else
            return "null";
    }

    //User State
    public void setUserState(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User State", flag);
        editor.commit();
    }

    public String getUserState() {
        if (prefs.contains("User State"))
            return prefs.getString("User State", "");
        else
            return "null";
    }

    //User Gender
    public void setUserGender(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Gender", flag);
        editor.commit();
    }

    public String getUserGender() {
        if (prefs.contains("User Gender"))
            return prefs.getString("User Gender", "");
        else
            return "null";
    }

    //User Occupation
    public void setUserOccupation(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Occupation", flag);
        editor.commit();
    }

    public String getUserOccupation() {
        if (prefs.contains("User Occupation"))
            return prefs.getString("User Occupation", "");
        else
            return "null";
    }

    //User Income
    public void setUserIncome(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Income", flag);
        editor.commit();
    }

    public String getUserIncome() {
        if (prefs.contains("User Income"))
            return prefs.getString("User Income", "");
        else
            return "null";
    }

    //User Status
    public void setUserStatus(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Status", flag);
        editor.commit();
    }

    public String getUserStatus() {
        if (prefs.contains("User Status"))
            return prefs.getString("User Status", "");
        else
            return "null";
    }

    //User Email
    public void setUserEmail(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("User Email", flag);
        editor.commit();
    }

    public String getUserEmail() {
        if (prefs.contains("User Email"))
            return prefs.getString("User Email", "");
        else
            return "null";
    }

    //App Amount
    public void setAppAmount(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("App Amount", flag);
        editor.commit();
    }

    public String getAppAmount() {
        // MyPlayStoreReceiver reads the amount, name and id stored here and sends them with the
        // install report.
        if (prefs.contains("App Amount"))
            return prefs.getString("App Amount", "");
        else
            return "null";
    }

    //App Name
    public void setAppName(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("App Name", flag);
        editor.commit();
    }

    public String getAppName() {
        if (prefs.contains("App Name"))
            return prefs.getString("App Name", "");
        else
            return "null";
    }

    //App Id
    public void setAppId(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("App Id", flag);
        editor.commit();
    }

    public String getAppId() {
        if (prefs.contains("App Id"))
            return prefs.getString("App Id", "");
        else
            return "null";
    }

    public void setPackageName(String PackageName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("App Package Name", PackageName);
        editor.commit();
    }

    public String getPackageName() {
        // An unset value reads as "null", which never equals a built store link, so no install is
        // reported.
        if (prefs.contains("App Package Name"))
            return prefs.getString("App Package Name", "");
        else
            return "null";
    }

    //App List
    public void setAppList(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        // The whole list is stored as one string; any structure inside it is up to the caller.
        editor.putString("App List", flag);
        editor.commit();
    }

    public String getAppList() {
        if (prefs.contains("App List"))
            return prefs.getString("App List", "");
        else
            return "null";
    }

    //Current date
    public void setCurrentDate(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under the plain key "Date", separate from the date MyPlayStoreReceiver formats
        // itself.
        editor.putString("Date", flag);
        editor.commit();
    }

    public String getCurrentDate() {
        if (prefs.contains("Date"))
            return prefs.getString("Date", "");
        else
            return "null";
    }

    //Qualification
    public void setQualification(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Qualification", flag);
        editor.commit();
    }

    public String getQualification() {
        if (prefs.contains("Qualification"))
            return prefs.getString("Qualification", "");
        else
            return "null";
    }

    //Referral User Id
    public void setReferralUserId(String flag) {
        SharedPreferences.Editor editor = prefs.edit();
        // Its getter, getReferralUserId, appears further down and reads the same "Referral User
        // Id" key.
        editor.putString("Referral User Id", flag);
        editor.commit();
    }

    // setting login flag in shared preference
    public void setLoginFlag(boolean isLogin) {
        // The chained edit, put and commit perform the same synchronous write as the editor steps
        // in the string setters.
        prefs.edit().putBoolean("isLogin",
                isLogin).commit();
    }

    public boolean getLoginFlag() {
        // Returns false until a login has been recorded with true.
        return prefs.getBoolean("isLogin", false);
    }

    // setting downloading flag in shared preference
    public void setDownloadingFlag(boolean isDownloading) {
        // MyPlayStoreReceiver reports an install only while this is true and writes false on a
        // match. Each true therefore allows a single report.
        prefs.edit().putBoolean("isDownloading",
                isDownloading).commit();
    }

    public boolean getDownloadingFlag() {
        return prefs.getBoolean("isDownloading", false);
    }

    // setting app notification flag
    public void setNotificationFlag(boolean isNotificationFlag) {
        // GCMNotificationIntentService sets this to true for every intent it handles, before
        // examining the message.
        prefs.edit().putBoolean("isAppNotification",
                isNotificationFlag).commit();
    }

    public boolean getNotificationFlag() {
        return prefs.getBoolean("isAppNotification", false);
    }

    public String getReferralUserId() {
        // A value that was never set reads as "null", like the other string getters, not as an
        // empty string.
        if (prefs.contains("Referral User Id"))
            return prefs.getString("Referral User Id", "");
        else
            return "null";
    }

    public void setReferralUserFlag(boolean isReferredUser) {
        prefs.edit().putBoolean("isReferralFlag",
                isReferredUser).commit();
    }

    /**
     * Defaults to false when setReferralUserFlag has never been called.
     */
    public boolean getReferralUserFlag() {
        return prefs.getBoolean("isReferralFlag", false);
    }

}
