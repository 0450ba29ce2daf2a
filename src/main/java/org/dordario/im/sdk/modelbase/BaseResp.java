/*
 * Base of every SG response. The Bundle constructor reads the shared error code, error text,
 * transaction and openId, and subclasses then read their own keys.
 */
package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;

/**
 * SG的回应
 */

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public BaseResp() {
    }

    public BaseResp(Bundle bundle) {
        // A missing error code reads as 0 from Bundle.getInt, and missing strings read as null.
        errCode = bundle.getInt(SGConstants.BASE_RESP_ERRCODE);
        errStr = bundle.getString(SGConstants.BASE_RESP_ERRSTR);
        transaction = bundle.getString(SGConstants.BASE_RESP_TRANSACTION);
        openId = bundle.getString(SGConstants.BASE_RESP_OPENID);
    }

    public abstract int getType();
}
