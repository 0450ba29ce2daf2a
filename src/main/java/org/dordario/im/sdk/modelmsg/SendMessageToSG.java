/*
 * Describes a share to SG, where transaction selects text, image, video or game room and decides
 * which Req fields matter. checkArgs must accept a request before toBundle is used: it checks the
 * selected kind's content and refuses any other transaction. toBundle writes the base fields plus
 * only that kind's keys. Resp carries nothing beyond the base response.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

/**
 * 分享文字、图片、视频或游戏房间到SG, transaction是分享的类型
 */

public class SendMessageToSG {

    private static final String TAG = "SG.IM.SDK.SendMessageToSG";

    public static class Req extends BaseReq {

        public String text;
        /**
         * imagePath and imageData are alternatives; either satisfies an image share, and a game
         * share also sends both.
         */
        public String imagePath;
        public byte[] imageData;
        public String videoPath;
        public String roomId;
        public String roomToken;
        /**
         * Download URLs are written only for game shares and are never checked.
         */
        public String iosDownloadUrl;
        public String androidDownloadUrl;

        @Override
        public int getType() {
            return SGConstants.COMMAND_SHARE;
        }

        @Override
        public boolean checkArgs() {
            boolean ok;
            // Calling constant.equals(transaction) keeps a null transaction from throwing; it
            // falls through to ok = false. For example, an image share with imagePath empty and
            // imageData {1,2} passes, but with a zero-length imageData it fails.
            if (SGConstants.T_TEXT.equals(transaction))
                ok = !TextUtils.isEmpty(text);
            else if (SGConstants.T_IMAGE.equals(transaction))
                ok = !TextUtils.isEmpty(imagePath) || (imageData != null && imageData.length > 0);
            else if (SGConstants.T_VIDEO.equals(transaction))
                ok = !TextUtils.isEmpty(videoPath);
            else if (SGConstants.T_GAME.equals(transaction))
                ok = !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomToken);
            else
                ok = false;

            if (!ok)
                Log.e(TAG, "checkArgs fail, content missing for transaction " + transaction);
            return ok;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // Switching on a null String throws NullPointerException, so transaction must be set.
            // An unrecognised value writes only the base fields.
            switch (transaction) {
                case SGConstants.T_TEXT:
                    bundle.putString(SGConstants.TEXT_BUNDLE_CONTENT, text);
                    break;
                case SGConstants.T_IMAGE:
                    bundle.putString(SGConstants.IMAGE_BUNDLE_PATH, imagePath);
                    bundle.putByteArray(SGConstants.IMAGE_BUNDLE_DATA, imageData);
                    break;
                case SGConstants.T_VIDEO:
                    bundle.putString(SGConstants.VIDEO_BUNDLE_PATH, videoPath);
                    break;
                case SGConstants.T_GAME:
                    bundle.putString(SGConstants.GAME_BUNDLE_ROOM_ID, roomId);
                    bundle.putString(SGConstants.GAME_BUNDLE_ROOM_TOKEN, roomToken);
                    // Game shares also carry the optional image and both download URLs, none of
                    // which checkArgs requires.
                    bundle.putString(SGConstants.GAME_BUNDLE_IMAGE_PATH, imagePath);
                    bundle.putByteArray(SGConstants.GAME_BUNDLE_IMAGE_DATA, imageData);
                    bundle.putString(SGConstants.GAME_BUNDLE_IOS_DOWNLOAD_URL, iosDownloadUrl);
                    bundle.putString(SGConstants.GAME_BUNDLE_ANDROID_DOWNLOAD_URL, androidDownloadUrl);
                    break;
            }
        }
    }

    public static class Resp extends BaseResp {

        public Resp(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            return SGConstants.COMMAND_SHARE;
        }
    }
}
