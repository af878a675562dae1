/*
 * Covers password sign-in, WeChat sign-in through the WXEntryActivity round trip, the message
 * after a WeChat share, and password change, against one test server per class. Helpers set field
 * text and click the real buttons. The tests then wait with ChefsRun.waitFor or waitForScreen,
 * because server answers arrive on other threads. WeChat is played by writing SendAuth or
 * SendMessageToWX responses into an intent for WXEntryActivity. Server-side checks,
 * getRequestTargets and checkPassword, confirm that passwords never appear in request targets and
 * that the stored password really changed.
 */
package com.ixvomex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.ChangePasswordFragment;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.LoginFragment;
import com.ixvomex.android.fragments.ProfessionalEditProfileFragment;
import com.ixvomex.android.fragments.WelcomeFragment;
import com.ixvomex.android.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a password or WeChat, the WeChat share result, change password */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@After
	public void resetWeChat() {
		// Runs after each test, since one test marks WeChat as installed and others assert on the
		// last request recorded.
		WXAPIFactory.reset();
	}

	@Test
	public void logInWithPasswordOpensTheFeed() {
		final MainActivity activity = openLogin();
		type(activity, "jules", "jules123");
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		// A successful sign-in stores the user's uuid, first name and a non-empty token in the
		// activity's preferences.
		assertEquals(ChefsRun.server.uuidOf("jules"), activity.sharedPref.getString("uuid", ""));
		assertEquals("Jules", activity.sharedPref.getString("firstname", ""));
		assertTrue(activity.sharedPref.getString("token", "").length() > 0);
		// The password must not appear in any request target the server saw, so it is never sent
		// in a URL.
		assertFalse(ChefsRun.server.getRequestTargets().toString().contains("jules123"));
	}

	@Test
	public void logInShowsEmptyFieldAndWrongPasswordMessages() {
		final MainActivity activity = openLogin();
		// Empty-field messages are asserted with no wait: the form checks them before any request
		// is made.
		type(activity, "", "jules123");
		assertEquals(activity.getString(R.string.username_empty), text(activity, R.id.error_message));
		type(activity, "jules", "");
		assertEquals(activity.getString(R.string.password_empty), text(activity, R.id.error_message));
		// A wrong password needs the server's answer, so the message is awaited.
		type(activity, "jules", "wrong");
		final TextView error = (TextView) activity.findViewById(R.id.error_message);
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return error.getText().toString().equals(activity.getString(R.string.wrong_login_password));
			}
		});
		assertEquals(View.VISIBLE, error.getVisibility());
		// A refused sign-in leaves the login screen in place.
		assertTrue(ChefsRun.current(activity) instanceof LoginFragment);
	}

	@Test
	public void logInWithWeChatOpensTheFeed() {
		ActivityController<MainActivity> controller = ChefsRun.start(null, null);
		MainActivity activity = controller.get();
		// Set after launch but before the click, which is when the app checks for WeChat.
		WXAPIFactory.setWXAppInstalled(true);
		ChefsRun.waitForScreen(activity, WelcomeFragment.class);
		activity.findViewById(R.id.wechat_login).performClick();
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastRequest()).scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// The server maps this code to the user "wechat_code42", whose uuid is checked below.
		resp.code = "code42";
		WXEntryActivity entry = startWeChatEntry(resp);
		// WXEntryActivity forwards the code to MainActivity in the "WEXIN_CODE" extra; newIntent
		// hands that intent to the running activity.
		Intent back = shadowOf(entry).getNextStartedActivity();
		assertEquals("code42", back.getStringExtra("WEXIN_CODE"));
		controller.newIntent(back);
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		assertEquals(ChefsRun.server.uuidOf("wechat_code42"), activity.sharedPref.getString("uuid", ""));
	}

	@Test
	public void weChatLoginWithoutWeChatShowsAToast() {
		MainActivity activity = ChefsRun.launch(null, null);
		ChefsRun.waitForScreen(activity, WelcomeFragment.class);
		activity.findViewById(R.id.wechat_login).performClick();
		assertEquals(activity.getString(R.string.wechat_not_available), ShadowToast.getTextOfLatestToast());
		// Without WeChat the user gets a toast and no auth request is made.
		assertNull(WXAPIFactory.getLastRequest());
	}

	@Test
	public void weChatShareAnswerShowsItsMessageAndFinishes() {
		// Share answers arrive while a signed-in user's feed is open.
		ChefsRun.openFeed("marie", "marie123");
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		WXEntryActivity entry = startWeChatEntry(resp);
		assertEquals(entry.getString(R.string.article_shared_success), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		// The same response is reused with a new error code, and a fresh entry activity handles
		// it.
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		entry = startWeChatEntry(resp);
		assertEquals(entry.getString(R.string.article_shared_cancel), ShadowToast.getTextOfLatestToast());
		// The entry activity finishes after either answer.
		assertTrue(entry.isFinishing());
	}

	@Test
	public void changePasswordSavesTheNewOneAndGoesBack() {
		final MainActivity activity = openChangePassword("kenji");
		typePasswords(activity, "kenji456", "kenji456");
		// The server is polled first, then the screen, because the screen returning alone would
		// not prove the password was saved.
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ChefsRun.server.checkPassword("kenji", "kenji456");
			}
		});
		ChefsRun.waitForScreen(activity, ProfessionalEditProfileFragment.class);
		assertEquals(activity.getString(R.string.password_successfull), ShadowToast.getTextOfLatestToast());
		assertFalse(ChefsRun.server.getRequestTargets().toString().contains("kenji456"));
	}

	@Test
	public void changePasswordShowsEmptyAndMismatchMessages() {
		MainActivity activity = openChangePassword("jules");
		typePasswords(activity, "new1", "");
		// An empty confirmation gives the new_password_empty message.
		assertEquals(activity.getString(R.string.new_password_empty), text(activity, R.id.change_password_error_message));
		typePasswords(activity, "new1", "new2");
		assertEquals(activity.getString(R.string.password_mismatch), text(activity, R.id.change_password_error_message));
		assertTrue(ChefsRun.current(activity) instanceof ChangePasswordFragment);
		// Neither refused attempt changed the stored password.
		assertTrue(ChefsRun.server.checkPassword("jules", "jules123"));
	}

	private static MainActivity openLogin() {
		MainActivity activity = ChefsRun.launch(null, null);
		ChefsRun.waitForScreen(activity, WelcomeFragment.class);
		activity.findViewById(R.id.professional_login_access_view).performClick();
		ChefsRun.waitForScreen(activity, LoginFragment.class);
		return activity;
	}

	private static void type(MainActivity activity, String username, String password) {
		((TextView) activity.findViewById(R.id.username)).setText(username);
		((TextView) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login_button).performClick();
	}

	/** Logs the user in, opens his profile's edit screen and its change-password entry */
	private static MainActivity openChangePassword(String user) {
		// Test users' passwords are their name followed by "123".
		final MainActivity activity = ChefsRun.openFeed(user, user + "123");
		// Opens the edit screen directly, not through the drawer.
		activity.goToProfessionalEditProfileFragment(ChefsRun.server.uuidOf(user));
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View entry = activity.findViewById(R.id.change_password_view);
				return entry != null && entry.isShown();
			}
		});
		// Robolectric's getCurrentFocus() gives only the view a test sets; on a phone a field of the form holds it
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.professional_firstname));
		// Clicked only after focus is set, as on a phone.
		activity.findViewById(R.id.change_password_view).performClick();
		ChefsRun.waitForScreen(activity, ChangePasswordFragment.class);
		return activity;
	}

	private static void typePasswords(MainActivity activity, String newPassword, String confirm) {
		((TextView) activity.findViewById(R.id.password_new)).setText(newPassword);
		((TextView) activity.findViewById(R.id.password_confirm)).setText(confirm);
		// The form is submitted from the tool bar's right button.
		activity.findViewById(R.id.action_bar_right_button).performClick();
	}

	private static String text(MainActivity activity, int id) {
		// Looks views up from the decor view, so views anywhere in the window are found.
		return ChefsRun.text(activity.getWindow().getDecorView(), id);
	}

	/** Plays the WeChat app: opens wxapi.WXEntryActivity with that answer */
	private static WXEntryActivity startWeChatEntry(BaseResp resp) {
		Bundle extras = new Bundle();
		// Writes the response fields into extras, which WXEntryActivity reads back from its
		// intent.
		resp.toBundle(extras);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
		// Only create() runs, enough for the activity to handle the answer.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
	}
}
