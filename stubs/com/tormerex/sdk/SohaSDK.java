/*
 * Stand-in for the game SDK's services (sign-in, payment, tracking and its own screens), which
 * are not rebuilt here. It keeps what the SDK would keep in PrefUtils (its init answer and the
 * signed-in user), signs in a guest at once, shows the SDK's popups after a sign-in, answers every
 * payment as unpaid and writes each tracking call to the log (tag "SohaSDK").
 */
package com.tormerex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.login.model.SohaLoginResult;
import com.tormerex.sdk.payment.model.IapItem;
import com.tormerex.sdk.payment.model.ListIap;
import com.tormerex.sdk.permission.GrantPermissions;
import com.tormerex.sdk.utils.Alog;
import com.tormerex.sdk.utils.LocaleManager;
import com.tormerex.sdk.utils.PrefUtils;
import com.tormerex.sdk.utils.SohaPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SohaSDK {

    /**
     * The billing stand-in answers unpaid; only tests set this to true to have it answer paid.
     */
    public boolean paymentSucceeds = false;
    /**
     * The products that getListProduct answers with; empty until a caller adds some.
     */
    public final List<IapItem> products = new ArrayList<>();

    private final Random random = new Random();
    private LogoutCallback logoutCallback;

    private static SohaSDK instance;

    private SohaSDK() {
    }

    public static synchronized SohaSDK getInstance() {
        if (instance == null) {
            instance = new SohaSDK();
        }
        return instance;
    }

    public void setLanguage(Activity activity, String language) {
        LocaleManager.getInstance().setLanguage(activity, language);
        LocaleManager.getInstance().setLocale(activity);
    }

    /**
     * Saves what the SDK server answers to init: the warning message, the address of the warning
     * icon (the placeholder drawable) and a connect-account prompt every 60 seconds.
     */
    public void init(Activity activity, LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        PrefUtils.init(activity);
        String icon = "android.resource://" + activity.getPackageName() + "/" + R.drawable.soha_age_icon;
        PrefUtils.putObject("PREF_RESPONSE_INIT_DATA", new ResponseInit.Data(
                "Chơi quá 180 phút một ngày sẽ ảnh hưởng xấu đến sức khỏe.", icon, 60));
    }

    /**
     * The device's permission dialog is not rebuilt: the permissions count as granted.
     */
    public void requestPermission(String[] permissions, GrantPermissions grantPermissions) {
        Alog.d("requestPermission " + Arrays.toString(permissions));
        grantPermissions.doAction();
    }

    /**
     * Signs in a new guest (play_now), saves it, shows the SDK's popups over the activity and
     * hands the result on.
     */
    public void login(Activity activity, LoginCallback callback) {
        SohaLoginResult result = new SohaLoginResult(String.valueOf(100000 + random.nextInt(900000)),
                UUID.randomUUID().toString().replace("-", ""), "play_now");
        PrefUtils.putObject("PREF_LOGIN_RESULT", result);
        SohaPopup.getInstance().initAndShowPopupWarning(activity);
        SohaPopup.getInstance().setData();
        SohaPopup.getInstance().initAndShowPopupConnectAccountPlayNow(activity);
        callback.onSuccess(result);
    }

    public void logout(Activity activity) {
        PrefUtils.remove("PREF_LOGIN_RESULT");
        SohaPopup.getInstance().clearAllPopup();
        logoutCallback.onLogout();
    }

    public void payProduct(Activity activity, String productId, OnPayListener listener) {
        Alog.d("payProduct " + productId);
        if (paymentSucceeds) {
            listener.onSuccessPaymentCoin(productId);
        } else {
            listener.onFail();
        }
    }

    public void getListProduct(PaymentNewCallBack callBack) {
        callBack.onSuccess(new ListIap(new ArrayList<>(products)));
    }

    public void logSelectServer(Activity activity, String serverId, String userId, String roleName, String level) {
        Alog.d("logSelectServer " + serverId + " " + userId + " " + roleName + " " + level);
    }

    public void logSelectCharacter(Activity activity, String serverId, String userId, String roleName, String level) {
        Alog.d("logSelectCharacter " + serverId + " " + userId + " " + roleName + " " + level);
    }

    public void mapUserGame(Activity activity, String serverId, String userId, String roleName, String level) {
        Alog.d("mapUserGame " + serverId + " " + userId + " " + roleName + " " + level);
    }

    public void trackingTutorial() {
        Alog.d("trackingTutorial");
    }

    public void trackingNotification(Intent intent) {
        Alog.d("trackingNotification " + intent);
    }

    public void setClickNoti(boolean clickNoti) {
        Alog.d("setClickNoti " + clickNoti);
    }

    public void trackingCloseVote() {
        Alog.d("trackingCloseVote");
    }

    public void openStore() {
        Alog.d("openStore");
    }

    public void showDashboard(Activity activity) {
        Alog.d("showDashboard");
    }
}
