/*
 * Single entry point that builds the ISGAPI implementation for a context and app id.
 */
package org.dordario.im.sdk.api;

import android.content.Context;

/**
 * 创建ISGAPI
 */

public class SGAPIFactory {

    public static ISGAPI createSGAPI(Context context, String appId) {
        return new ISGAPIImpl(context, appId);
    }
}
