/*
 * Public contract for working with the SG app: checking that it is installed and new enough,
 * opening it, sending requests, and turning SG's returned intents into handler callbacks.
 */
package org.dordario.im.sdk.api;

import android.content.Intent;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * SG开放接口
 */

public interface ISGAPI {

    void detach();

    int getSGAppSupportAPI();

    boolean handleIntent(Intent data, ISGAPIEventHandler handler);

    boolean isSGAppInstalled();

    boolean isSGAppSupportAPI();

    boolean openSGApp();

    boolean registerApp(String openId);

    boolean sendReq(BaseReq req);

    boolean sendResp(BaseResp resp);

    void unregisterApp();
}
