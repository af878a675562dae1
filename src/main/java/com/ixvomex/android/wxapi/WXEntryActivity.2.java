package com.ixvomex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 注册第三方到微信
		 */
		registerToWeixin();
		api.handleIntent(getIntent(), this);
	}

	private void registerToWeixin() {
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
	}

	@Override
	public void onReq(BaseReq req) {
		req.toString();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			if (resp.getType() == 1) {// 微信登录，获取Code
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("WEXIN_CODE", ((SendAuth.Resp) resp).code);
				startActivity(intent);
			} else if (resp.getType() == 2) {// 分享消息到微信
				String result;
				switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_AUTH_DENIED:
						result = getString(R.string.article_shared_deny);
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						result = getString(R.string.article_shared_cancel);
						break;
					case BaseResp.ErrCode.ERR_OK:
						result = getString(R.string.article_shared_success);
						break;
					default:
						result = getString(R.string.article_shared_error);
						break;
				}
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		api.handleIntent(intent, this);
	}
}
