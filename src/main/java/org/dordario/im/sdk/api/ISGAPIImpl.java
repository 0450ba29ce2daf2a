/*
 * Implements ISGAPI by exchanging Intents with the app installed under SG_PACKAGE_NAME. sendReq
 * checks that the app is installed and that the request passes checkArgs, then routes by getType
 * to sendShareReq or sendLoginReq. Those start the app's activities with the caller's package
 * name, appId and the request's own bundle fields. Replies come back as Intents, which
 * handleIntent turns into InvitationResp, SendMessageToSG.Resp or SendAuth.Resp objects and passes
 * to the caller's ISGAPIEventHandler. The constructor starts the app's push service when the app
 * is installed and the service is not found running. Pair registerApp with unregisterApp, because
 * they add and remove one ActivityLifeCallbacks on the Activity's Application.
 */
package org.dordario.im.sdk.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

/**
 * ISG的IAPI的实现
 */

public class ISGAPIImpl implements ISGAPI {

    private static final String TAG = "SG.IM.SDK.ISGAPIImpl";

    /**
     * Used for every PackageManager lookup and every startActivity or startService call;
     * registerApp can attach lifecycle callbacks only when this is an Activity.
     */
    private Context mContext;
    /**
     * Sent under THIRD_APPID with both share and login requests.
     */
    private String appId;
    /**
     * Non-null only between registerApp and unregisterApp, and only when mContext is an Activity;
     * the null check stops a second registerApp from registering a duplicate.
     */
    private ActivityLifeCallbacks mActivityLifeCallbacks;

    /**
     * Package-private, so instances come from code in this package; building one may start the
     * other app's service as a side effect.
     */
    ISGAPIImpl(Context context, String appId) {
        mContext = context;
        this.appId = appId;

        if(isSGAppInstalled())
            startService();
    }

    @Override
    public void detach() {
    }

    @Override
    public int getSGAppSupportAPI() {
        return 0;
    }

    // 判断intent是否来自SG
    private boolean isIntentFromSG(Intent intent) {
        // Returns true only when the SG_API_TOKEN_KEY extra equals SG_API_TOKEN_VALUE exactly; a
        // missing or empty extra fails TextUtils.isEmpty first, so equals is never called on null.
        if (null == intent)
            return false;

        String key = intent.getStringExtra(SGConstants.SG_API_TOKEN_KEY);
        if (TextUtils.isEmpty(key) || !key.equals(SGConstants.SG_API_TOKEN_VALUE)) {
            return false;
        }

        return true;
    }

    private boolean isServiceRunning(Context context, String serviceClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 100 running services are examined, so a match beyond that list reads as not
        // running.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            // Compares the full class name only, not the owning package.
            String className = runningServices.get(i).service.getClassName();
            if (className.equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void startService() {
        try {
            // Skips the start when the service is already listed as running; any failure, such as
            // a component that cannot be found or a start that is refused, is logged and swallowed
            // so construction still completes.
            if (!isServiceRunning(mContext, SGConstants.SG_SERVICE_CLASS_NAME)) {
                Intent intent = new Intent();
                intent.setAction(SGConstants.SG_SERVICE_CLASS_NAME);
                intent.setClassName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_SERVICE_CLASS_NAME);
                mContext.startService(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "startService exception: " + e.getMessage());
        }
    }

    @Override
    public boolean handleIntent(Intent data, ISGAPIEventHandler handler) {
        // Stays true for every handled branch; only the default case and caught exceptions set it
        // false, while an intent that fails the token check returns false directly.
        boolean ret = true;

        try {
            // A VIEW intent whose data URI has the paraches scheme is treated as an invitation
            // link and needs no token; a null intent or a URI with no scheme throws here and ends
            // in the catch, returning false.
            if (Intent.ACTION_VIEW.equals(data.getAction()) && data.getData() != null && data.getData().getScheme().equals("paraches")) {
                Uri uri = data.getData();
                InvitationResp invitationResp = new InvitationResp();
                invitationResp.errCode = SGConstants.ERR_OK;
                // Missing query parameters leave fields null, and errCode is always ERR_OK on this
                // path; for example a query of roomId=5&openId=a gives roomId "5", roomToken null,
                // openId "a".
                invitationResp.roomId = uri.getQueryParameter("roomId");
                invitationResp.roomToken = uri.getQueryParameter("roomToken");
                invitationResp.openId = uri.getQueryParameter("openId");
                handler.onResp(invitationResp);

            } else {
                if (!isIntentFromSG(data)) {
                    Log.e(TAG, "handlerIntent fail, intent not from sg msg");
                    return false;
                }

                // Defaults to 0 when absent, which matches no case and falls to default.
                int commandType = data.getIntExtra(SGConstants.SG_API_COMMAND_TYPE, 0);

                switch (commandType) {
                    case SGConstants.COMMAND_SHARE: {
                        // Each Resp type reads its own fields from the extras Bundle; exceptions
                        // from those constructors or from the handler are caught below.
                        SendMessageToSG.Resp shareResp = new SendMessageToSG.Resp(data.getExtras());
                        handler.onResp(shareResp);
                        break;
                    }
                    case SGConstants.COMMAND_AUTH: {
                        SendAuth.Resp resp = new SendAuth.Resp(data.getExtras());
                        handler.onResp(resp);
                        break;
                    }
                    // Invitations can arrive either as this token-checked command or as the scheme
                    // link above.
                    case SGConstants.COMMAND_INVITE:
                        InvitationResp invitationResp = new InvitationResp(data.getExtras());
                        handler.onResp(invitationResp);
                        break;
                    default:
                        ret = false;
                        Log.e(TAG, "handleIntent commandType not support!");
                        break;
                }
            }
        } catch (Exception e) {
            ret = false;
            Log.e(TAG, "handleIntent exception: " + e.getMessage());
        }

        return ret;
    }

    @Override
    public boolean isSGAppInstalled() {
        PackageManager pm = mContext.getPackageManager();
        boolean val;
        try {
            // Presence is judged only by whether getPackageInfo throws NameNotFoundException; the
            // signature data it fetches is not read.
            pm.getPackageInfo(
                    SGConstants.SG_PACKAGE_NAME,
                    PackageManager.GET_SIGNATURES);
            val = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            val = false;
        }
        return val;
    }

    @Override
    public boolean isSGAppSupportAPI() {
        if (isSGAppInstalled()) {
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(SGConstants.SG_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
                // Supported means installed with versionCode at least SG_VersionCode; with 12,
                // version 12 passes and 11 fails.
                if (info.versionCode < SGConstants.SG_VersionCode)
                    return false;
                else
                    return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else
            return false;
    }

    @Override
    public boolean openSGApp() {
        if (isSGAppInstalled()) {
            PackageManager pm = mContext.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(SGConstants.SG_PACKAGE_NAME);
            mContext.startActivity(intent);
            return true;
        } else
            return false;
    }

    @Override
    public boolean registerApp(String openId) {
        // Only an Activity context can reach its Application to register callbacks; with any other
        // context nothing is registered and true is still returned, and openId is not used.
        if (mActivityLifeCallbacks == null && mContext instanceof Activity) {
            mActivityLifeCallbacks = new ActivityLifeCallbacks(mContext);
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(mActivityLifeCallbacks);
        }
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {

        // Every request fails fast when the app is missing.
        if (!isSGAppInstalled()) {
            Log.e(TAG, "no sg app installed,please installed first !!!");
            return false;
        }

        if (req.checkArgs()) {
            Log.d(TAG, "sendReq, req type = " + req.getType());
            // Only COMMAND_SHARE and COMMAND_AUTH are dispatched, so any other type that passes
            // checkArgs returns false; the auth branch casts, so a request reporting COMMAND_AUTH
            // must be a SendAuth.Req or a ClassCastException propagates.
            if (req.getType() == SGConstants.COMMAND_SHARE)
                return sendShareReq(mContext, req);
            else if (req.getType() == SGConstants.COMMAND_AUTH)
                return sendLoginReq(mContext, (SendAuth.Req) req);
        } else
            Log.e(TAG, "sendReq checkArgs fail");

        return false;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void unregisterApp() {
        // Calls detach on the callbacks before unregistering them, then clears the field so a
        // later registerApp can register again; does nothing if registerApp never registered.
        if (mContext instanceof Activity && mActivityLifeCallbacks != null) {
            mActivityLifeCallbacks.detach();
            ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCallbacks);
            mActivityLifeCallbacks = null;
        }
    }

    private boolean sendShareReq(Context context, BaseReq req) {
        try {
            // Share requests start the launch activity explicitly by package and class name.
            ComponentName componentName = new ComponentName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_START_LAUNCH_ACTIVITY);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // NEW_TASK lets a non-Activity context call startActivity, and CLEAR_TASK clears any
            // existing task of the target before it starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(componentName);

            Bundle bundle = new Bundle();
            bundle.putString(SGConstants.THIRD_PACKAGE_NAME, context.getPackageName());
            bundle.putString(SGConstants.THIRD_APPID, appId);

            // Maps the request's transaction string onto SHARE_TYPE; a value outside the four T_
            // constants returns false before anything starts, and a null transaction throws and is
            // caught, also giving false.
            if (req.transaction.equals(SGConstants.T_TEXT))
                intent.putExtra(SGConstants.SHARE_TYPE, SGConstants.T_TEXT);
            else if (req.transaction.equals(SGConstants.T_IMAGE))
                intent.putExtra(SGConstants.SHARE_TYPE, SGConstants.T_IMAGE);
            else if (req.transaction.equals(SGConstants.T_VIDEO))
                intent.putExtra(SGConstants.SHARE_TYPE, SGConstants.T_VIDEO);
            else if (req.transaction.equals(SGConstants.T_GAME))
                intent.putExtra(SGConstants.SHARE_TYPE, SGConstants.T_GAME);
            else {
                Log.e(TAG, "share transaction wrong!");
                return false;
            }

            // Caller identity is put in the bundle first and req.toBundle writes after it, so a
            // request key equal to THIRD_PACKAGE_NAME or THIRD_APPID would replace those values.
            req.toBundle(bundle);
            intent.putExtras(bundle);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean sendLoginReq(Context context, SendAuth.Req req) {
        try {
            ComponentName componentName = new ComponentName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_START_AUTH_ACTIVITY);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Unlike share, only NEW_TASK is added, and caller identity goes in as direct extras
            // before the request bundle is merged in by putExtras.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            intent.putExtra(SGConstants.ACTION_AUTH_THIRD, SGConstants.THIRD_LOGIN);
            intent.putExtra(SGConstants.THIRD_PACKAGE_NAME, context.getPackageName());
            intent.putExtra(SGConstants.THIRD_APPID, appId);

            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            intent.putExtras(bundle);

            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
