/*
 * Receives WeChat SDK callbacks. On creation it registers the app and passes the launching intent
 * to the api, which calls back onReq or onResp with this activity as handler. A successful login
 * response carries an authorization code, which is forwarded to MainActivity as the "WEXIN_CODE"
 * extra. A share response is reported as a toast chosen by its error code, and the activity
 * finishes after every response.
 */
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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 注册第三方到微信
         */
        registerToWeixin();

        // registerToWeixin must run first, because api is null until then and handleIntent is what
        // triggers onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    // Register to the wexin OAuth2 API
    private void registerToWeixin(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    public void onReq(BaseReq req) {
        req.toString();
    }

    @Override
    public void onResp(BaseResp resp) {

        String authCode;

        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                // Check if this is authentication (send auth command)
                if(resp.getType() == 1){// 微信登录，获取Code
                    // The cast is reached only when getType is 1, the login command, whose
                    // response is a SendAuth.Resp.
                    authCode = ((SendAuth.Resp) resp).code;

                    // After authentication we return to the main activity
                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                    intent.putExtra("WEXIN_CODE", authCode);
                    startActivity(intent);
                }
                // falls through: a share's answer is shown whatever its code
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                // Only type 2, a message share, gets a toast; a failed or cancelled login shows
                // nothing and just finishes.
                if(resp.getType() == 2){// 分享消息到微信
                    // Message sent to Weixin

                    String resultString;

                    // Picks the message from the same errCode: ERR_USER_CANCEL gives
                    // article_shared_cancel, and any unlisted code gives article_shared_error.
                    switch (resp.errCode){
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            resultString = getString(R.string.article_shared_cancel);
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            resultString = getString(R.string.article_shared_deny);
                            break;
                        case BaseResp.ErrCode.ERR_OK:
                            resultString = getString(R.string.article_shared_success);
                            break;
                        default:
                            resultString = getString(R.string.article_shared_error);
                            break;
                    }
                    Toast.makeText(WXEntryActivity.this, resultString, Toast.LENGTH_LONG).show();
                }
                break;
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance hands later intents to the same api, so callbacks still
        // arrive.
        api.handleIntent(intent, this);
    }
}
