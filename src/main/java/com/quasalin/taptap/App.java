/*
 * At process start, before any activity, turns off advertising-ID collection, starts AppsFlyer and
 * pre-initialises analytics; full analytics init happens later in GameCenter.Init.
 */
package com.quasalin.taptap;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 获取AF开发者请用自己的key替换
        AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true);//关闭广告标识符采集
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        //友盟应用key
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "tap");
    }
}
