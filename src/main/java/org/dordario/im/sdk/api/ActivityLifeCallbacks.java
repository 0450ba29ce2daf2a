/*
 * Starts SG's service by explicit package and class name each time any activity of the host app
 * resumes, but only while a context is held. The constructor stores that context and detach drops
 * it, after which resume events are ignored. The other lifecycle callbacks do nothing.
 */
package org.dordario.im.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.dordario.im.sdk.constants.SGConstants;

/**
 * 应用回到前台时启动SG的推送服务
 */

class ActivityLifeCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SG.IM.SDK.ActivityLifeCallbacks";

    /**
     * Null after detach, which is why onActivityResumed checks it before anything else.
     */
    private Context mContext;

    ActivityLifeCallbacks(Context context) {
        mContext = context;
    }

    void detach() {
        mContext = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mContext == null)
            return;
        try {
            Intent intent = new Intent(SGConstants.SG_SERVICE_CLASS_NAME);
            intent.setClassName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_SERVICE_CLASS_NAME);
            // Any exception from startService is only logged, so a failed start never propagates
            // into the host activity's resume.
            mContext.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "startService exception: " + e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
