/*
 * Bridges a Unity game to the SohaSDK for login, logout, account switching, purchases, event
 * logging and language selection, and supplies device queries such as package and version data,
 * memory figures and screen-cutout detection. Every result goes back to Unity through
 * UnityPlayer.UnitySendMessage, addressed to the object named by LOG_TAG. Login state lives in
 * instance fields that the SDK callbacks and the public methods share. Init must succeed, meaning
 * the permission callback has run, before Login goes to the SDK; until then Login starts init
 * again with auto-login. SDK calls are posted to the UI thread with runOnUiThread.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tormerex.sdk.LoginCallback;
import com.tormerex.sdk.LogoutCallback;
import com.tormerex.sdk.OnPayListener;
import com.tormerex.sdk.PaymentNewCallBack;
import com.tormerex.sdk.SohaSDK;
import com.tormerex.sdk.login.model.SohaLoginResult;
import com.tormerex.sdk.payment.model.IapItem;
import com.tormerex.sdk.payment.model.ListIap;
import com.tormerex.sdk.permission.GrantPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Extends the Unity player activity, so the lifecycle overrides must call super to keep the player
 * running; most of them only do that.
 */
public class MainAct extends UnityPlayerActivity {
    private final boolean isDebug = true;
    /**
     * Serves both as the log tag and as the Unity target object name in every UnitySendMessage
     * call, so changing it also changes where Unity messages are delivered.
     */
    public static final String LOG_TAG = "_SoldierAxe";
    /**
     * Set in onCreate and used as the Context for SDK calls and window access in every posted
     * Runnable; it is null until onCreate has run.
     */
    private static Activity m_act = null;

    /**
     * Cached login result in the form userId#token#SH#64; the empty string means no logged-in
     * user, and Switch and Login test for exactly that.
     */
    String mLoginMsg = "";
    boolean mClickLogin = false;
    /**
     * Becomes true only inside the permission callback of InitOasisSDK; Login checks it before
     * going to the SDK.
     */
    boolean mInitSuccess = false;
    /**
     * Set by Switch just before Logout so that the SDK logout callback starts a fresh login
     * instead of sending Unity back to its login screen.
     */
    boolean isClickSwitch = false;

    String language = "vi";

    String mUid = "";
    String mRoleName = "";
    int mRoleLv = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_act = this;

        // hide navigation
        m_act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Language
        try {
            // If the metadata lookup throws or has no defaultLanguage entry, language keeps its
            // default "vi" and that value is still passed to the SDK below.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            language = appInfo.metaData.getString("defaultLanguage", language);
            Log.v(LOG_TAG, "language="+language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SohaSDK.getInstance().setLanguage(m_act,language);

        // The logout callback passed to init clears the cached login, then either reopens the SDK
        // login (switch in progress) or sends Back2Login to Unity.
        SohaSDK.getInstance().init(m_act, new LogoutCallback() {
            @Override
            public void onLogout() {
                Log.v(LOG_TAG, "onLogout:isClickSwitch="+isClickSwitch);
                mClickLogin = false;
                mLoginMsg = "";

                // isClickSwitch is reset before LoginReady runs, so a later logout that was not
                // started by Switch goes to the Back2Login branch.
                if(isClickSwitch) {
                    isClickSwitch = false;
                    LoginReady();
                } else {
                    UnityPlayer.UnitySendMessage(LOG_TAG, "Back2Login" ,"");
                }
            }
        });

    }


    //#######################################################################################
    /**
     * init sdk and no login
     **/
    public void Init() {
        InitOasisSDK(false);
    }

    /**
     * Asks for storage permission on the UI thread, and only the grant callback marks init as
     * done. Init passes false, so the callback calls LoginReady to log in silently in advance; the
     * retry from Login passes true, so it continues with Login, which now passes the init check.
     */
    void InitOasisSDK(boolean bAutoLoginAfterSuccess) {
        runOnUiThread(new Runnable() {
            public void run() {
                String[] perms = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                SohaSDK.getInstance().requestPermission(perms, new GrantPermissions() {
                    @Override
                    public void doAction() {
                        mInitSuccess = true;
                        if(bAutoLoginAfterSuccess) {
                            Login();
                        } else {
                            LoginReady();
                        }
                    }
                });

            }
        });
    }

    /**
     * Opens the SDK login but only caches the result in mLoginMsg without telling Unity, so a
     * later Login call can deliver it at once. Errors and cancel are only logged and leave the
     * cache empty.
     */
    public void LoginReady() {
        Log.v(LOG_TAG, "LoginReady");
        isClickSwitch = false;
        mClickLogin = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SohaSDK.getInstance().login(m_act, new LoginCallback() {

                    @Override
                    public void onError() {
                        Log.d(LOG_TAG, "onError");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(LOG_TAG, "onCancel");
                    }

                    @Override
                    public void onSuccess(SohaLoginResult loginResult) {
                        Log.d(LOG_TAG, "onSuccess: accessToken received");
                        Log.d(LOG_TAG, "onSuccess: userID: " + loginResult.getUserId());
                        // For example, userId "123" and token "abc" give "123#abc#SH#64".
                        mLoginMsg = String.format("%s#%s#%s#%d", loginResult.getUserId(), loginResult.getAccessToken(),"SH", 64);
                    }
                });

            }
        });
    }

    /**
     * Takes one of three paths: re-run init with auto-login if the permission callback has not
     * fired; send the cached result if LoginReady or an earlier Login already stored one;
     * otherwise open the SDK login and send OnLoginResult on success. On error or cancel nothing
     * is sent to Unity.
     */
    public void Login() {
        Log.v(LOG_TAG, "Login");
        isClickSwitch = false;
        if(!mInitSuccess) {
            Log.v(LOG_TAG, "Login but retry init");
            InitOasisSDK(true);
            return;
        }

        // This early return means the SDK login UI is not shown again while a cached result
        // exists; only Logout or the logout callback clears it.
        if(!mLoginMsg.isEmpty()) {
            UnityPlayer.UnitySendMessage(LOG_TAG, "OnLoginResult" ,mLoginMsg);
            return;
        }
        mClickLogin = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SohaSDK.getInstance().login(m_act, new LoginCallback() {

                    @Override
                    public void onError() {
                        Log.d(LOG_TAG, "onError");

                    }

                    @Override
                    public void onCancel() {
                        Log.d(LOG_TAG, "onCancel");
                    }

                    @Override
                    public void onSuccess(SohaLoginResult loginResult) {
                        Log.d(LOG_TAG, "onSuccess: accessToken received");
                        Log.d(LOG_TAG, "onSuccess: userID: " + loginResult.getUserId());
                        mLoginMsg = String.format("%s#%s#%s#%d", loginResult.getUserId(), loginResult.getAccessToken(),"SH", 64);
                        UnityPlayer.UnitySendMessage(LOG_TAG, "OnLoginResult", mLoginMsg);
                    }
                });

            }
        });
    }

    /**
     * With no cached login this only opens the SDK login in advance; otherwise it flags the switch
     * and logs out, and the flag makes the SDK logout callback call LoginReady instead of sending
     * Back2Login.
     */
    public void Switch() {
        Log.v(LOG_TAG, "Switch");
        if(mLoginMsg.isEmpty()) {
            LoginReady();
        } else {
            isClickSwitch = true;
            Logout();
        }

    }

    /**
     * Clears the cache and sends Back2Login from the calling thread right away, before the SDK
     * logout, which is posted to the UI thread and runs later.
     */
    public void Logout() {
        Log.v(LOG_TAG, "logout()");
        mClickLogin = false;
        mLoginMsg = "";
        UnityPlayer.UnitySendMessage(LOG_TAG, "Back2Login" ,"");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SohaSDK.getInstance().logout(m_act);
            }
        });
    }


    /**
     * Only product_id is passed to the SDK; the other arguments appear only in the log line.
     */
    public void Pay(final String product_id,final String product_name ,final int price ,final int sid ,final int acct_id,final int extcheck) {
        Log.v(LOG_TAG, String.format("Pay:product_id=%s,product_name=%s,price=%d,sid=%d,acct_id=%d",product_id,product_name,price,sid,acct_id));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SohaSDK.getInstance().payProduct(m_act, product_id, new OnPayListener() {
                    @Override
                    public void onFail() {
                        Log.i(LOG_TAG, "payProduct:onFail");
                        // Failure, maintenance and success all send the same _BehaviorBorderGlory
                        // message with an empty payload, so Unity cannot tell them apart from it;
                        // only success also sends an OnShowTips message.
                        UnityPlayer.UnitySendMessage(LOG_TAG, "_BehaviorBorderGlory" ,"");
                    }

                    @Override
                    public void onMaintenancePayment() {
                        Log.i(LOG_TAG, "payProduct:onMaintenancePayment");
                        UnityPlayer.UnitySendMessage(LOG_TAG, "_BehaviorBorderGlory" ,"");
                    }

                    @Override
                    public void onSuccessPaymentCoin(String s) {
                        Log.i(LOG_TAG, "payProduct:onSuccessPaymentCoin");
                        UnityPlayer.UnitySendMessage(LOG_TAG, "_BehaviorBorderGlory" ,"");
                        UnityPlayer.UnitySendMessage(LOG_TAG, "OnShowTips", "Nạp IAP Thành Công");
                    }
                });
            }
        });
    }

    public void QuitGame() {
        Log.v(LOG_TAG, "QuitGame");
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag defaults to false when the intent lacks the extra, so the SDK is told the
        // launch was not from a notification.
        boolean isFromNotification = intent.getBooleanExtra("action_notification_game_push", false);
        SohaSDK.getInstance().setClickNoti(isFromNotification);
        SohaSDK.getInstance().trackingNotification(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(LOG_TAG,"Rotation: "+newConfig.orientation);

    }

    /**
     * Reapplies the same immersive full-screen flags that onCreate sets. The Runnable is needed
     * because window decor changes must be made on the UI thread.
     */
    public void HideNavigation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "HideNavigation");
                m_act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Maps a logType string to one SDK action on the UI thread; unknown types do nothing. Entering
     * a server or creating a role also fetches the product price list for Unity.
     */
    public void LogAccount(final int acct_id,final String acct_name ,final int lv ,final int zoneId ,final String zoneName,final int vip,final int money,final int gmoney,final String allyName, final int power, final String logType) {
        Log.v(LOG_TAG, "acct_id="+acct_id+":acct_name="+acct_name +":lv="+lv +":zoneId="+zoneId +":zoneName="+zoneName+":vip="+vip+":money="+money+":gmoney="+gmoney+":allyName="+allyName+":logType="+logType);
        runOnUiThread(new Runnable() {
            public void run() {
                if(logType.compareTo("enterServer")==0 || logType.compareTo("createrole")==0) {//login game

                    SohaSDK.getInstance().getListProduct(new PaymentNewCallBack() {
                        @Override
                        public void onSuccess(ListIap iap) {
                            List<IapItem> listIap = iap.getData();
                            String productList = "";
                            // Builds "order#price" entries joined by commas; for items (a, 10) and
                            // (b, 20) the result is "a#10,b#20". An empty list sends an empty
                            // string.
                            for(int i=0;i<listIap.size();++i) {
                                IapItem product = listIap.get(i);
                                if(productList.isEmpty())
                                    productList = product.getOrder_info() + "#" + product.getPrice();
                                else
                                    productList = productList + "," + product.getOrder_info() + "#" + product.getPrice();
                            }
                            UnityPlayer.UnitySendMessage(LOG_TAG, "OnGetLocalPrices" ,productList);
                        }

                        @Override
                        public void onFailure() {
                            Log.i(LOG_TAG, "getListProduct:onFailure");
                        }
                    });

                    // Numeric ids and the level are turned into strings by concatenation with "",
                    // since these SDK calls take strings.
                    SohaSDK.getInstance().logSelectServer(m_act, ""+zoneId, ""+acct_id, acct_name, ""+lv);
                    SohaSDK.getInstance().logSelectCharacter( m_act, "" +zoneId, "" +acct_id, acct_name, ""+lv);

                } else if(logType.compareTo("levelup")==0) {
                    SohaSDK.getInstance().mapUserGame(m_act, ""+zoneId, ""+acct_id, acct_name, "" +lv);
                } else if(logType.compareTo("step")==0) {
                    SohaSDK.getInstance().trackingTutorial();
                } else if(logType.compareTo("languageZN")==0) {
                    SohaSDK.getInstance().setLanguage(m_act,"zh");
                } else if(logType.compareTo("languageVI")==0) {
                    SohaSDK.getInstance().setLanguage(m_act,"vi");
                } else if(logType.compareTo("languageEN")==0) {
                    SohaSDK.getInstance().setLanguage(m_act,"en");
                } else if(logType.compareTo("openStore")==0) {
                    SohaSDK.getInstance().openStore();
                } else if(logType.compareTo("closeStore")==0) {
                    SohaSDK.getInstance().trackingCloseVote();
                }else if(logType.compareTo("dashboard")==0) {
                    SohaSDK.getInstance().showDashboard(m_act);
                }
            }
        });
    }

    public void checkManifest() throws IllegalAccessException {
    }
    public void registerPush(String appId, String appKey) {
    }
    public void clearNotification() {
    }
    public void unregisterPush() {
    }
    public void setAlias(String alias, String category) {
    }
    public void unsetAlias(String alias, String category) {
    }
    public void resumePush(String category) {
    }
    public void pausePush(String category) {
    }
    public void reportMessageClicked(String messageId) {
    }
    public void setAcceptTime(int startHour, int startMinute, int endHour, int endMinute, String category) {
    }
    public void subscribe(String topic, String category) {
    }
    public void unsubscribe(String topic, String category) {
    }
    public List<String> getAllTopic() {return null;}
    public List<String> getAllAlias() {return null;}

    /**
     * Returns the versionName of this package, or "unknow" when the package manager reports the
     * package as not found.
     */
    public String getVersionInfo(){
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getApplication().getPackageName(),0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "unknow";
    }

    /**
     * Copies the image file into the MediaStore, then broadcasts a media scan for the file path. A
     * FileNotFoundException from the insert is only printed, and the scan broadcast is still sent.
     */
    public void SavePhoto(String strPath) {
        Log.v(LOG_TAG, "SavePhoto:"+strPath);
        runOnUiThread(new Runnable() {
            public void run() {
                File f = new File(strPath);
                //路径通道
                ContentResolver cr = m_act.getContentResolver();
                try {
                    MediaStore.Images.Media.insertImage(cr,f.getAbsolutePath(), f.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.parse("file://" + f.getPath());
                intent.setData(uri);
                m_act.sendBroadcast(intent);
            }
        });
    }

    public boolean IsLogin() {
        return true;
    }

    /**
     * Any failure, such as missing metadata, is caught and gives "unknow".
     */
    public String getChannelInfo(){
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("ChannelInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    public boolean getQuitGame(){
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so the result is false unless the
            // metadata sets quitGame to a positive value; for example 1 gives true.
            int quitGame = appInfo.metaData.getInt("quitGame");
            if(quitGame>0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void Share( String title, String content, String imagePath )
    {
    }


    //return version name of the package
    public String _GetVersionName() {
        // Gives the same result as getVersionInfo: the versionName, or "unknow" when the package
        // lookup fails.
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getApplication().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "unknow";
    }

    // return package name of the application
    public String _GetPackageName() {
        // Looks up this package's own PackageInfo and returns its packageName; "unknow" is
        // returned when the lookup throws NameNotFoundException.
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getApplication().getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "unknow";
    }


    /**
     * Returns one line of memory figures in whole megabytes. System figures come from
     * ActivityManager.MemoryInfo and heap figures from Runtime; lowMemory is a boolean, and the
     * memory classes come from ActivityManager as they are.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String GetAndroidRemianMemory() {
        ActivityManager am = (ActivityManager) m_act.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Runtime lRuntime = Runtime.getRuntime();
        long max = lRuntime.maxMemory();
        long free = lRuntime.freeMemory();
        long total = lRuntime.totalMemory();
        // Dividing twice by 1024 truncates toward zero; for example 3,221,225,472 bytes gives
        // 3072.
        return "totalMem: " + (mi.totalMem / 1024 / 1024) + " availMem: " + (mi.availMem / 1024 / 1024) + " threshold: " + (mi.threshold / 1024 / 1024) +
                " MaxMemory: " + (max / 1024 / 1024) + " FreeMemory: " + (free / 1024 / 1024) + " TotalMemory: " + (total / 1024 / 1024) +
                " MemoryClass: " + am.getMemoryClass() + " LargeMemoryClass: " + am.getLargeMemoryClass() + " lowMemory: " + mi.lowMemory;
    }

    public int GetAndroidAPI() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * Tries several vendor-specific probes in order and returns true at the first one that reports
     * a cutout. Each probe's exceptions are logged and ignored, so the next probe runs. On API 28
     * and above it ends with the platform DisplayCutout check; on older versions it returns false.
     */
    public boolean IsLiuHai() {
        //小米刘海屏判断
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // SystemProperties.getInt is static, so the receiver passed to invoke is ignored; the
            // default 0 is returned when the property is unset, and only the value 1 counts as a
            // cutout.
            int ret = (int) get.invoke(c, "ro.miui.notch", 0);
            if (ret == 1) {
                return true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "xiaomi hasNotchInScreen Exception");
        }

        //华为刘海屏判断
        try {
            // The class is loaded by name at runtime, so on devices without it a
            // ClassNotFoundException is logged and the next probe runs.
            Class<?> HwNotchSizeUtil = getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            boolean ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "hw hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, "hw hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LOG_TAG, "hw hasNotchInScreen Exception");
        }

        // OPPO刘海屏判断
        try {
            // hasSystemFeature returns false rather than throwing when the feature is not
            // declared.
            boolean ret = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if (ret) {
                return true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "oppo Exception");
        }

        // VIVO刘海屏判断
        try {
            Class<?> FtFeature = getClassLoader().loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The argument is passed unchanged to the vendor method found by reflection.
            boolean ret = (boolean) get.invoke(FtFeature, 0x00000020);
            if (ret) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "vivo hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, "vivo hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LOG_TAG, "vivo hasNotchInScreen Exception");
        }

        // android p
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Used only after every vendor probe has failed or reported no cutout.
            return IsLiuHaiAndroidP();
        }

        return false;
    }

    /**
     * Returns true when the window reports a display cutout with any nonzero safe inset.
     * getRootWindowInsets is null while the decor view is not attached to a window, and the result
     * is then false, so it should be called after the window is shown.
     */
    @TargetApi(Build.VERSION_CODES.P)
    boolean IsLiuHaiAndroidP() {
        @SuppressLint("WrongConstant")
        View decorView = m_act.getWindow().getDecorView();
        if (decorView != null) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // no cutout is reported as null
                if (displayCutout != null) {
                    // The four safe insets are added so that a cutout on any edge counts; for
                    // example top 80 and others 0 sum to 80, which gives true.
                    int cutout = displayCutout.getSafeInsetBottom() + displayCutout.getSafeInsetLeft() + displayCutout.getSafeInsetRight() + displayCutout.getSafeInsetTop();
                    if (cutout > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
