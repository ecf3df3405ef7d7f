/*
 * Application class that starts the ad network library from a JSON file in assets when the process
 * is created.
 */
package org.cocos2dx.javascript;

import android.support.multidex.MultiDexApplication;

import com.duapps.ad.base.DuAdNetwork;

public class SEApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        DuAdNetwork.initWithJsonInAssets(this);
    }
}
