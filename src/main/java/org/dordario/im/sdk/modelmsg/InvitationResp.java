/*
 * Response for a game room invitation, carrying the room id and token on top of the base fields.
 * Its type is always the invite command.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * 游戏房间的邀请
 */

public class InvitationResp extends BaseResp {

    public String roomId;
    public String roomToken;

    public InvitationResp() {
    }

    public InvitationResp(Bundle bundle) {
        super(bundle);
        roomId = bundle.getString(SGConstants.INVITE_RESP_BUNDLE_ROOM_ID);
        roomToken = bundle.getString(SGConstants.INVITE_RESP_BUNDLE_ROOM_TOKEN);
    }

    @Override
    public int getType() {
        return SGConstants.COMMAND_INVITE;
    }
}
