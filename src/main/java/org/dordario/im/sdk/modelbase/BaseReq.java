/*
 * Base of every request to SG. Subclasses supply a command type and validate their own fields, and
 * toBundle writes the shared transaction and openId before any subclass extras.
 */
package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;

/**
 * 发给SG的请求
 */

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putString(SGConstants.BASE_REQ_TRANSACTION, transaction);
        bundle.putString(SGConstants.BASE_REQ_OPENID, openId);
    }
}
