/*
 * Pairs the sign-in request sent to SG with the response SG returns. Req adds scope and state to
 * the base bundle, and checkArgs rejects it when scope is empty. Resp reads the code, state, url,
 * language and country from SG's bundle. Both report the auth command type.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * 请求SG登录授权
 */

public class SendAuth {

    private static final String TAG = "SG.IM.SDK.SendAuth";

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return SGConstants.COMMAND_AUTH;
        }

        @Override
        public boolean checkArgs() {
            // Only scope is required; state may be null and is then written into the bundle as
            // null.
            if (TextUtils.isEmpty(scope)) {
                Log.e(TAG, "checkArgs fail, scope is empty");
                return false;
            }
            return true;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(SGConstants.AUTH_REQ_BUNDLE_SCOPE, scope);
            bundle.putString(SGConstants.AUTH_REQ_BUNDLE_STATE, state);
        }
    }

    public static class Resp extends BaseResp {

        public String code;
        public String state;
        public String url;
        public String lang;
        public String country;

        public Resp(Bundle bundle) {
            super(bundle);
            // Keys absent from the bundle leave these fields null.
            code = bundle.getString(SGConstants.AUTH_RESP_BUNDLE_CODE);
            state = bundle.getString(SGConstants.AUTH_RESP_BUNDLE_STATE);
            url = bundle.getString(SGConstants.AUTH_RESP_BUNDLE_URL);
            lang = bundle.getString(SGConstants.AUTH_RESP_BUNDLE_LANG);
            country = bundle.getString(SGConstants.AUTH_RESP_BUNDLE_COUNTRY);
        }

        @Override
        public int getType() {
            return SGConstants.COMMAND_AUTH;
        }
    }
}
