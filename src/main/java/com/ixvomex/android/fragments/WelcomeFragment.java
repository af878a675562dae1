/*
 * Welcome screen offering two ways in: WeChat login and professional login. onCreate hides the
 * soft keyboard. onCreateView inflates the layout, binds the three annotated views and attaches
 * click listeners. A tap on the WeChat area creates and registers a WeChat API, then sends an
 * authorization request, or shows a toast when the app is not installed. The text and the arrow
 * both open the host activity's login screen.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvomex.android.R;
import com.ixvomex.android.RestAPIConstants;
import com.ixvomex.android.activities.MainActivity;

public class WelcomeFragment extends Fragment {

	@InjectView(R.id.wechat_login) RelativeLayout wechatLogin;
	@InjectView(R.id.professional_login_access_view) TextView accessProLoginTxtView;
	@InjectView(R.id.login_professional_access_arrow) ImageView accessProLoginImageView;

	/**
	 * Created afresh on each WeChat tap by registerToWeixin.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides any keyboard already open and asks the window to keep it hidden while this screen
		// is shown.
		InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		((MainActivity) getActivity()).setValidDisplay();
		setHasOptionsMenu(false);

		View v = inflater.inflate(R.layout.fragment_welcome, container, false);
		// Binds the annotated fields, and the listeners below dereference them, so this must come
		// first.
		ButterKnife.inject(this,v);

		wechatLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doWechatLogin();
			}
		});

		accessProLoginTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).goToLogin();
			}
		});

		// The arrow repeats the text's action, so either one opens login.
		accessProLoginImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).goToLogin();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * registerToWeixin must run first, because getWeixinToken reads the api it creates.
	 */
	public void doWechatLogin(){

		registerToWeixin();
		getWeixinToken();
	}

	private void getWeixinToken(){

		final SendAuth.Req req = new SendAuth.Req();
		// The scope asks for access to the user's profile, and state is returned unchanged with
		// the authorization response.
		req.scope = "snsapi_userinfo";
		req.state = "none";
		// Without the app installed no request is sent, and the user only sees the toast.
		if (api.isWXAppInstalled()){
			api.sendReq(req);
		}
		else{
			Toast.makeText(getActivity(), getString(R.string.wechat_not_available), Toast.LENGTH_LONG).show();
		}
	}

	private void registerToWeixin(){

		api = WXAPIFactory.createWXAPI(getActivity(), RestAPIConstants.WECHAT_APP_ID, false);
		api.registerApp(RestAPIConstants.WECHAT_APP_ID);
	}
}
