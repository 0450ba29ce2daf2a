/*
 * Robolectric tests that drive the SDK only through SGAPIFactory and ISGAPI, and watch its effects
 * on the shadow application: services and activities it starts, and responses handed to a handler.
 * SG's presence is simulated by installing a PackageInfo with a chosen versionCode into the shadow
 * package manager. The shadow queues started services and activities, so tests clear or pop them
 * in order.
 */
package org.dordario.im.sdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ISGAPIImplTest {

    private static final String APP_ID = "app-1";

    private Application mApp;
    private ShadowApplication mShadowApp;
    private final List<BaseResp> mResps = new ArrayList<>();
    /**
     * Method reference to mResps.add, so every onResp call appends to the list and tests index
     * responses by arrival order.
     */
    private final ISGAPIEventHandler mHandler = mResps::add;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mShadowApp = shadowOf(mApp);
    }

    /**
     * supportAPIFollowsSGVersionCode calls this twice and expects the second versionCode to decide
     * support.
     */
    private void installSG(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = SGConstants.SG_PACKAGE_NAME;
        info.versionCode = versionCode;
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    /**
     * Installs SG at the lowest supported version, then clears the service start that creation
     * triggers, so later assertions see only starts caused by the test body.
     */
    private ISGAPI apiWithSG() {
        installSG(SGConstants.SG_VersionCode);
        ISGAPI api = SGAPIFactory.createSGAPI(mApp, APP_ID);
        mShadowApp.clearStartedServices();
        return api;
    }

    /**
     * Pops the oldest queued service start and checks it targets SG's service by both action and
     * explicit component.
     */
    private void assertPushServiceStarted() {
        Intent service = mShadowApp.getNextStartedService();
        assertEquals(SGConstants.SG_SERVICE_CLASS_NAME, service.getAction());
        assertEquals(new ComponentName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_SERVICE_CLASS_NAME), service.getComponent());
    }

    @Test
    public void createStartsPushServiceOnlyWhenSGInstalled() {
        // With no SG package yet, creation must not start the service.
        SGAPIFactory.createSGAPI(mApp, APP_ID);
        assertNull(mShadowApp.getNextStartedService());

        // Once SG is installed, creating another API starts the service.
        installSG(SGConstants.SG_VersionCode);
        SGAPIFactory.createSGAPI(mApp, APP_ID);
        assertPushServiceStarted();
    }

    @Test
    public void supportAPIFollowsSGVersionCode() {
        // Three stages: no package, one version below SG_VersionCode, then exactly SG_VersionCode.
        // Only the last is supported, which pins the boundary at SG_VersionCode.
        ISGAPI api = SGAPIFactory.createSGAPI(mApp, APP_ID);
        assertFalse(api.isSGAppSupportAPI());
        installSG(SGConstants.SG_VersionCode - 1);
        assertFalse(api.isSGAppSupportAPI());
        installSG(SGConstants.SG_VersionCode);
        assertTrue(api.isSGAppSupportAPI());
    }

    @Test
    public void openSGAppStartsItsLaunchIntent() {
        assertFalse(SGAPIFactory.createSGAPI(mApp, APP_ID).openSGApp());

        ISGAPI api = apiWithSG();
        ComponentName launcher = new ComponentName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_START_LAUNCH_ACTIVITY);
        // Registers SG's launch activity with a MAIN/LAUNCHER filter so the package manager can
        // resolve SG's launch intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertTrue(api.openSGApp());
        assertEquals(launcher, mShadowApp.getNextStartedActivity().getComponent());
    }

    /**
     * Share request with only the kind set; each test fills the matching content field.
     */
    private SendMessageToSG.Req share(String kind) {
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = kind;
        return req;
    }

    /**
     * Sends the request, then checks the started intent: SG's launch activity, ACTION_SEND, the
     * share kind, the host package name and the app id. Returns the extras so callers can check
     * content keys.
     */
    private Bundle sendAndReadBack(ISGAPI api, SendMessageToSG.Req req) {
        assertTrue(api.sendReq(req));
        Intent intent = mShadowApp.getNextStartedActivity();
        assertEquals(new ComponentName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_START_LAUNCH_ACTIVITY), intent.getComponent());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(req.transaction, intent.getStringExtra(SGConstants.SHARE_TYPE));
        assertEquals(mApp.getPackageName(), intent.getStringExtra(SGConstants.THIRD_PACKAGE_NAME));
        assertEquals(APP_ID, intent.getStringExtra(SGConstants.THIRD_APPID));
        return intent.getExtras();
    }

    @Test
    public void shareOfEachKindCarriesItsContent() {
        ISGAPI api = apiWithSG();
        SendMessageToSG.Req text = share(SGConstants.T_TEXT);
        text.text = "hello";
        assertEquals("hello", sendAndReadBack(api, text).getString(SGConstants.TEXT_BUNDLE_CONTENT));

        SendMessageToSG.Req image = share(SGConstants.T_IMAGE);
        // An image share passes on imageData alone, with imagePath left null.
        image.imageData = new byte[] {1, 2};
        assertArrayEquals(image.imageData, sendAndReadBack(api, image).getByteArray(SGConstants.IMAGE_BUNDLE_DATA));

        SendMessageToSG.Req video = share(SGConstants.T_VIDEO);
        video.videoPath = "/sdcard/v.mp4";
        assertEquals(video.videoPath, sendAndReadBack(api, video).getString(SGConstants.VIDEO_BUNDLE_PATH));

        // The download URL is optional for a game share but must still arrive.
        SendMessageToSG.Req game = share(SGConstants.T_GAME);
        game.roomId = "r1";
        game.roomToken = "t1";
        game.androidDownloadUrl = "https://example.org/game.apk";
        Bundle bundle = sendAndReadBack(api, game);
        assertEquals("r1", bundle.getString(SGConstants.GAME_BUNDLE_ROOM_ID));
        assertEquals("t1", bundle.getString(SGConstants.GAME_BUNDLE_ROOM_TOKEN));
        assertEquals(game.androidDownloadUrl, bundle.getString(SGConstants.GAME_BUNDLE_ANDROID_DOWNLOAD_URL));
    }

    @Test
    public void sendAuthStartsSGSignIn() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "userinfo";
        req.state = "s1";
        assertTrue(apiWithSG().sendReq(req));

        // Sign-in goes to SG's auth activity rather than the launch activity, flagged by
        // THIRD_LOGIN, with scope and state as plain extras.
        Intent intent = mShadowApp.getNextStartedActivity();
        assertEquals(new ComponentName(SGConstants.SG_PACKAGE_NAME, SGConstants.SG_START_AUTH_ACTIVITY), intent.getComponent());
        assertEquals(SGConstants.THIRD_LOGIN, intent.getStringExtra(SGConstants.ACTION_AUTH_THIRD));
        assertEquals("userinfo", intent.getStringExtra(SGConstants.AUTH_REQ_BUNDLE_SCOPE));
        assertEquals("s1", intent.getStringExtra(SGConstants.AUTH_REQ_BUNDLE_STATE));
    }

    @Test
    public void sendReqRefusesWithoutSGOrContent() {
        SendMessageToSG.Req req = share(SGConstants.T_TEXT);
        req.text = "hello";
        // Valid content but no SG package: refused.
        assertFalse(SGAPIFactory.createSGAPI(mApp, APP_ID).sendReq(req));

        // With SG present, empty text fails checkArgs and no activity is started.
        req.text = "";
        assertFalse(apiWithSG().sendReq(req));
        assertNull(mShadowApp.getNextStartedActivity());
    }

    /**
     * Builds an intent shaped like an SG reply, with the matching token, a command type, a cancel
     * error code and a transaction; callers add subclass keys.
     */
    private Intent fromSG(int command) {
        Intent intent = new Intent();
        intent.putExtra(SGConstants.SG_API_TOKEN_KEY, SGConstants.SG_API_TOKEN_VALUE);
        intent.putExtra(SGConstants.SG_API_COMMAND_TYPE, command);
        intent.putExtra(SGConstants.BASE_RESP_ERRCODE, SGConstants.ERR_CANCEL);
        intent.putExtra(SGConstants.BASE_RESP_TRANSACTION, "tx");
        return intent;
    }

    @Test
    public void handleIntentHandsSGAnswersToTheApp() {
        ISGAPI api = apiWithSG();
        // The share command yields a SendMessageToSG.Resp with the base fields from the extras.
        assertTrue(api.handleIntent(fromSG(SGConstants.COMMAND_SHARE), mHandler));
        assertTrue(mResps.get(0) instanceof SendMessageToSG.Resp);
        assertEquals(SGConstants.ERR_CANCEL, mResps.get(0).errCode);
        assertEquals("tx", mResps.get(0).transaction);

        // Auth and invite commands decode into their own response types with their subclass
        // fields.
        Intent auth = fromSG(SGConstants.COMMAND_AUTH).putExtra(SGConstants.AUTH_RESP_BUNDLE_CODE, "c1");
        assertTrue(api.handleIntent(auth, mHandler));
        assertEquals("c1", ((SendAuth.Resp) mResps.get(1)).code);

        Intent invite = fromSG(SGConstants.COMMAND_INVITE).putExtra(SGConstants.INVITE_RESP_BUNDLE_ROOM_ID, "r1");
        assertTrue(api.handleIntent(invite, mHandler));
        assertEquals("r1", ((InvitationResp) mResps.get(2)).roomId);

        // A VIEW intent is decoded from its URI query parameters into an InvitationResp instead of
        // from extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paraches://join?roomId=r2&roomToken=t2&openId=o2"));
        assertTrue(api.handleIntent(link, mHandler));
        InvitationResp linked = (InvitationResp) mResps.get(3);
        assertEquals("r2", linked.roomId);
        assertEquals("t2", linked.roomToken);
        assertEquals("o2", linked.openId);
    }

    @Test
    public void handleIntentRejectsForeignIntentsAndUnknownCommands() {
        ISGAPI api = apiWithSG();
        // A wrong token value and command 0 are both refused, and neither reaches the handler.
        assertFalse(api.handleIntent(fromSG(SGConstants.COMMAND_SHARE).putExtra(SGConstants.SG_API_TOKEN_KEY, "x"), mHandler));
        assertFalse(api.handleIntent(fromSG(0), mHandler));
        assertTrue(mResps.isEmpty());
    }

    @Test
    public void registeredAppStartsPushServiceOnResumeUntilUnregistered() {
        installSG(SGConstants.SG_VersionCode);
        // The API is built from a started activity so its resume events can be observed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        ISGAPI api = SGAPIFactory.createSGAPI(controller.get(), APP_ID);
        mShadowApp.clearStartedServices();

        // After registerApp, resuming the activity starts the push service.
        api.registerApp(null);
        controller.resume();
        assertPushServiceStarted();

        // After unregisterApp, a pause/resume cycle starts nothing.
        api.unregisterApp();
        controller.pause().resume();
        assertNull(mShadowApp.getNextStartedService());
    }
}
