/*
 * Callback that receives each response decoded from an intent SG sent back.
 */
package org.dordario.im.sdk.api;

import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * 接收SG的回应
 */

public interface ISGAPIEventHandler {

    void onResp(BaseResp resp);
}
