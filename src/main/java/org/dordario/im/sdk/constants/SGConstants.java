/*
 * Holds the string keys, command codes and error codes shared by both sides of the Intent
 * exchange. They cover the target package and component class names, the token pair that marks
 * replies, the SHARE_TYPE values and the Bundle keys that requests and responses are written
 * under. Values are compared or used as keys by exact string and int equality, so each must match
 * what the receiving side expects.
 */
package org.dordario.im.sdk.constants;

/**
 * 常量
 */

public class SGConstants {

    /**
     * Used for the installed and version checks and as the package of every explicit component
     * started.
     */
    public static final String SG_PACKAGE_NAME = "org.dordario";
    /**
     * These class names are not under SG_PACKAGE_NAME; ComponentName and setClassName take full
     * class names, so they are passed as they stand.
     */
    public static final String SG_START_LAUNCH_ACTIVITY = "org.sugram.base.LaunchActivity";
    public static final String SG_START_AUTH_ACTIVITY = "org.sugram.dao.shareauth.AuthLoginActivity";
    /**
     * Also used as the service Intent's action and as the class name matched in the
     * running-services scan.
     */
    public static final String SG_SERVICE_CLASS_NAME = "org.sugram.base.service.PushService";

    /**
     * Lowest versionCode accepted by isSGAppSupportAPI; the check is strictly less-than, so this
     * value itself passes.
     */
    public static final int SG_VersionCode = 12;

    /**
     * Sent with both share and login requests to identify the caller along with
     * THIRD_PACKAGE_NAME.
     */
    public static final String THIRD_APPID = "appId" ;
    public static final String THIRD_PACKAGE_NAME = "third_packageName";

    /**
     * Reply intents must carry SG_API_TOKEN_VALUE under this key or handleIntent rejects them;
     * paraches VIEW links are the only exception.
     */
    public static final String SG_API_TOKEN_KEY = "sg_token_key";
    public static final String SG_API_TOKEN_VALUE = "org.sugram_im_openapi.token";

    public static final String SHARE_TYPE = "share_type";
    /**
     * Matched with equals against BaseReq.transaction and then written under SHARE_TYPE, so the
     * four values must stay distinct.
     */
    public static final String T_TEXT = "t_text";
    public static final String T_IMAGE = "t_image";
    public static final String T_VIDEO = "t_video";
    public static final String T_GAME = "t_game";

    /**
     * Extra naming which response a reply holds; only the three codes below are accepted by
     * handleIntent, and 0, the default when the extra is absent, matches none of them.
     */
    public static final String SG_API_COMMAND_TYPE = "sgapi_command_type";
    public static final int COMMAND_SHARE = 10001;
    public static final int COMMAND_AUTH = 10002;
    public static final int COMMAND_INVITE = 10003;

    public static final String BASE_REQ_OPENID = "sgapi_basereq_openid";
    public static final String BASE_REQ_TRANSACTION = "sgapi_basereq_transaction";
    public static final String BASE_RESP_ERRCODE = "sgapi_baseresp_errcode";
    public static final String BASE_RESP_ERRSTR = "sgapi_baseresp_errstr";
    public static final String BASE_RESP_TRANSACTION = "sgapi_baseresp_transaction";
    public static final String BASE_RESP_OPENID = "sgapi_baseresp_openid";

    public static final String INVITE_RESP_BUNDLE_ROOM_ID = "sgapi_invite_resp_room_id";
    public static final String INVITE_RESP_BUNDLE_ROOM_TOKEN = "sgapi_invite_resp_room_token";

    public static final String AUTH_REQ_BUNDLE_SCOPE = "sgapi_sendauth_req_scope";
    public static final String AUTH_REQ_BUNDLE_STATE = "sgapi_sendauth_req_state";
    public static final String AUTH_RESP_BUNDLE_CODE = "sgapi_sendauth_resp_token";
    public static final String AUTH_RESP_BUNDLE_STATE = "sgapi_sendauth_resp_state";
    public static final String AUTH_RESP_BUNDLE_URL = "sgapi_sendauth_resp_url";
    public static final String AUTH_RESP_BUNDLE_LANG = "sgapi_sendauth_resp_lang";
    public static final String AUTH_RESP_BUNDLE_COUNTRY = "sgapi_sendauth_resp_country";

    public static final String TEXT_BUNDLE_CONTENT = "text_content";
    public static final String IMAGE_BUNDLE_PATH = "image_image_path";
    public static final String IMAGE_BUNDLE_DATA = "image_image_data";
    public static final String VIDEO_BUNDLE_PATH = "video_video_path";

    public static final String GAME_BUNDLE_ROOM_ID = "game_room_id";
    public static final String GAME_BUNDLE_ROOM_TOKEN = "game_room_token";
    public static final String GAME_BUNDLE_IMAGE_DATA = "game_image_data";
    public static final String GAME_BUNDLE_IMAGE_PATH = "game_image_path";
    public static final String GAME_BUNDLE_IOS_DOWNLOAD_URL = "game_ios_download_url";
    public static final String GAME_BUNDLE_ANDROID_DOWNLOAD_URL = "game_android_download_url";

    public static final String MSG_BUNDLE_VER = "sg_object_sdkver";
    public static final String MSG_BUNDLE_TITLE = "sg_object_title";
    public static final String MSG_BUNDLE_DESC = "sg_object_desc";
    public static final String MSG_BUNDLE_THUMB = "sg_object_thumbdata";
    public static final String MSG_BUNDLE_MEDIA_TAG = "sg_object_mediatagname";
    public static final String MSG_BUNDLE_ACTION = "sg_object_msg_action";
    public static final String MSG_BUNDLE_EXT = "sg_object_msg_ext";
    public static final String SEND_MSG_BUNDLE_SENCE = "sg_object_msg_sence";

    public static final String ACTION_AUTH_THIRD = "action_auth_third";
    public static final String ACTION_SHARE_BILL = "action_share_bill";

    public static final String SHARE_BILL = "share_bill";
    /**
     * Put under ACTION_AUTH_THIRD by sendLoginReq to mark the auth intent as a third-party login.
     */
    public static final String THIRD_LOGIN = "third_login";
    public static final String THIRD_PACKAGE_NAME_KEY = "third_package_name_key";

    /**
     * A mutable static rather than a constant, so its value is shared by the whole process;
     * nothing in this class assigns it.
     */
    public static String thirdPackageName;

    /**
     * ERR_OK is set on every InvitationResp built from a paraches link.
     */
    public static final int ERR_OK = 0;                     // 成功
    public static final int ERR_CANCEL = -2;                // 取消
    public static final int ERR_FAIL = -4;                  // 失败

    public static final int ERR_GAME_PLAY = 1008;
    public static final String SDK_VER_KEY = "sdk_ver_key"; // sdk VER

    public static final int SDK_VERSION = 1;               // sdk version
}
