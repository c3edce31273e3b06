/*
 * Robolectric tests that launch the app through its manifest launcher entry and then play the game
 * page's part. They call the WebView's "app" JsBridge directly and read each reply by parsing the
 * last script the WebView evaluated. YSDKApi keeps its login in a static field that outlives an
 * activity, so start() can be called again within a test to model a relaunch with that login still
 * kept. Pay outcomes are set one at a time through answerNextRecharge.
 */
package com.tencent.tmgp.zjppjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tencent.tmgp.zjppjl.tools.web.WebViewActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.json.JSONTokener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app as the manifest declares it; the test plays the game page through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    /**
     * YSDKApi's kept login is static and outlives each activity, so every test begins with none
     * kept.
     */
    @Before
    public void setUp() {
        YSDKApi.logout();
    }

    /**
     * Resolves the package's launch intent rather than naming the class, so the assert also checks
     * that MainActivity is the launcher. setup() takes the activity through create, start and
     * resume to visible.
     */
    private void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.zjppjl");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // The first child of the content frame is the WebView that WebViewActivity.onCreate sets
        // as its content view.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, such as those from clicks and dialogs,
        // so their effects exist before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls the app through its JavaScript interface. */
    private void page(String type, String data) {
        ((WebViewActivity.JsBridge) shadowOf(webView).getJavascriptInterface("app")).jsToApp(type, data);
        idle();
    }

    /** What the app last sent to the page, for the given type: its data string. */
    private String answer(String type) throws Exception {
        // Only a success reply matches, so a reply carrying false fails here. Group 2 is the
        // literal JSONObject.quote made, and nextValue reads it back, so appToJs('INIT',true,"")
        // yields "".
        Matcher m = Pattern.compile("appToJs\\('(\\w+)',true,(.*)\\)").matcher(shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(m.matches());
        assertEquals(type, m.group(1));
        return (String) new JSONTokener(m.group(2)).nextValue();
    }

    private LoginDialog loginDialog() {
        page("LOGIN", "{}");
        // Takes the newest dialog; the cast fails if the login request showed a dialog of another
        // class.
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean shown(LoginDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static UserLoginRet kept() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    @Test
    public void startLoadsGameAndAsksForPhoneState() {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("https://sdk.gamehost.example/yingyongbaowd/init/game/zjppjl", shadowOf(webView).getLastLoadedUrl());

        // The first launch shows a prompt. Its positive button must request READ_PHONE_STATE with
        // request code 8888, and its negative button must kill the process.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(8888, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Checked before the click, so the later assert proves it was the negative button that
        // killed the process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void initIsAnsweredAtOnce() throws Exception {
        start();
        page("INIT", "{}");
        assertEquals("", answer("INIT"));
    }

    @Test
    public void dataThatIsNotJsonIsDropped() throws Exception {
        start();
        page("INIT", "not json");
        // JsBridge catches and logs the JSONException, so no script runs; the valid request after
        // it shows the bridge still answers.
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        page("INIT", "{}");
        assertEquals("", answer("INIT"));
    }

    @Test
    public void loginWithoutSavedLoginSignsInThroughTheButtonsInEitherOrientation() throws Exception {
        // as on a fresh install: no login has been announced in this process yet
        Field loginRet = GameSDKUtils.class.getDeclaredField("mUserLoginRet");
        loginRet.setAccessible(true);
        loginRet.set(null, null);
        start();
        LoginDialog dialog = loginDialog();
        assertTrue(shown(dialog, R.id.rl_login));
        assertFalse(shown(dialog, R.id.ll_loading));
        // portrait: login_dialog stacks WX below QQ
        assertTrue(((RelativeLayout.LayoutParams) dialog.findViewById(R.id.ll_wx).getLayoutParams()).getRule(RelativeLayout.BELOW) != 0);
        // YSDKApi.login answers at once with random ids and tokens, so the reply is compared with
        // what YSDKApi kept rather than with fixed values; platform 1 is QQ's value.
        dialog.findViewById(R.id.ll_qq).performClick();
        idle();
        assertFalse(dialog.isShowing());
        JSONObject login = new JSONObject(answer("LOGIN"));
        UserLoginRet ret = kept();
        assertEquals(1, login.getInt("platform"));
        assertEquals(ret.open_id, login.getString("openid"));
        assertEquals(ret.getAccessToken(), login.getString("accessToken"));
        assertEquals(ret.getPayToken(), login.getString("payToken"));
        assertEquals(ret.pf, login.getString("pf"));
        assertEquals(ret.pf_key, login.getString("pf_key"));
        assertEquals(0, login.getInt("flag"));
        assertTrue(login.has("msg"));

        // Clearing YSDKApi's login makes the next request show the buttons again, this time from
        // the layout chosen for landscape.
        YSDKApi.logout();
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        dialog = loginDialog();
        // landscape: login_dialog_p puts WX beside QQ
        assertTrue(((RelativeLayout.LayoutParams) dialog.findViewById(R.id.ll_wx).getLayoutParams()).getRule(RelativeLayout.RIGHT_OF) != 0);
        dialog.findViewById(R.id.ll_wx).performClick();
        idle();
        assertEquals(2, new JSONObject(answer("LOGIN")).getInt("platform"));
    }

    @Test
    public void savedLoginReachesThePageOnlyAfterLoginAndContinuesAfterTwoSecondsUnlessLoggedOut() throws Exception {
        start();
        loginDialog().findViewById(R.id.ll_qq).performClick();
        String openid = kept().open_id;

        // A relaunch with the login kept: nothing reaches the page until it asks to log in, and
        // the dialog then shows the loading view instead of the buttons.
        start();
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        LoginDialog dialog = loginDialog();
        assertTrue(shown(dialog, R.id.ll_loading));
        assertFalse(shown(dialog, R.id.rl_login));
        // Waits in real time past the delay the test name gives, then runs what was posted
        // meanwhile; the page must then receive the kept openid.
        Thread.sleep(2500);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(openid, new JSONObject(answer("LOGIN")).getString("openid"));

        // Third launch: logging out from the loading view switches to the buttons. After the same
        // wait the dialog stays open and the page gets nothing.
        start();
        dialog = loginDialog();
        dialog.findViewById(R.id.bt_logout).performClick();
        assertTrue(shown(dialog, R.id.rl_login));
        assertFalse(shown(dialog, R.id.ll_loading));
        Thread.sleep(2500);
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(shown(loginDialog(), R.id.rl_login));
    }

    @Test
    public void logoutMakesTheNextLoginShowTheButtons() {
        start();
        loginDialog().findViewById(R.id.ll_qq).performClick();
        // A LOGOUT from the page, right after a QQ sign-in, must make the next login request show
        // the buttons.
        page("LOGOUT", "{}");
        assertTrue(shown(loginDialog(), R.id.rl_login));
    }

    @Test
    public void payAnswersThePageOnlyWhenPaidAndBroadcastsEveryOutcome() throws Exception {
        start();
        final List<String> results = new ArrayList<>();
        // Collects the Result extra of each local broadcast with action com.zj.yyb, in order, so
        // each pay outcome can be checked by index.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter("com.zj.yyb"));
        loginDialog().findViewById(R.id.ll_qq).performClick();
        idle();
        String pay = "{\"zone_id\":\"7\",\"saveValue\":\"60\",\"isCanChange\":\"1\",\"ext1\":\"x\",\"order\":\"o1\"}";

        // YSDKApi's default answer is payState 1 with flag 0, which is unpaid. The page gets no
        // PAY reply, so the last script is still the LOGIN reply from the click, and the broadcast
        // reports a user cancel.
        page("PAY", pay);
        answer("LOGIN");
        assertTrue(results.get(0).startsWith("用户取消支付"));

        // payState 0 with flag 0 means paid: realSaveNum becomes the 60 from saveValue. The PAY
        // reply returns order as order_id and ext1 as ext.
        YSDKApi.answerNextRecharge(0, 0);
        page("PAY", pay);
        JSONObject paid = new JSONObject(answer("PAY"));
        assertEquals(60, paid.getInt("realSaveNum"));
        assertEquals("1000000000", paid.getString("offer_id"));
        assertEquals("o1", paid.getString("order_id"));
        assertEquals("7", paid.getString("zone_id"));
        assertEquals("x", paid.getString("ext"));
        assertEquals(kept().open_id, paid.getString("openid"));
        assertTrue(paid.has("payChannel") && paid.has("provideState") && paid.has("extendInfo"));
        assertTrue(results.get(1).startsWith("用户支付成功"));

        // A non-zero flag makes YSDKApi report failure with that flag. For 3100 the broadcast
        // reports the login as expired, and the next login request shows the buttons.
        YSDKApi.answerNextRecharge(0, 3100);
        page("PAY", pay);
        assertTrue(results.get(2).startsWith("登陆态过期"));
        assertTrue(shown(loginDialog(), R.id.rl_login));
    }

    @Test
    public void roleReportsAnswerTheirOwnType() throws Exception {
        start();
        page("ROLEUPGRADE", "{\"level\":2}");
        assertEquals(2, new JSONObject(answer("ROLEUPGRADE")).getInt("level"));
        page("CREATEROLE", "{\"role\":\"a\"}");
        assertEquals("a", new JSONObject(answer("CREATEROLE")).getString("role"));
        // ENTERGAME is answered under the CREATEROLE type, as CALLTYPE has no ENTERGAME member.
        page("ENTERGAME", "{}");
        answer("CREATEROLE");
    }

    @Test
    public void exitAnswersThePageAndClosesTheGame() throws Exception {
        start();
        page("EXIT", "{}");
        assertEquals("{}", answer("EXIT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenCaptureLeavesOutTheStatusBar() {
        start();
        // The capturer registered with YSDKApi must return the display's full width, and its
        // height less the visible frame's top, the inset the test name calls the status bar.
        Bitmap shot = YSDKApi.screenCapturer.caputureImage();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(dm.widthPixels, shot.getWidth());
        assertEquals(dm.heightPixels - frame.top, shot.getHeight());
    }
}
