/*
 * Hosts a web app page in a Crosswalk XWalkView and lets that page share links through the WeChat
 * SDK. Page-load start and stop callbacks switch the host activity between its loading and valid
 * displays. A JavaScriptSharingInterface is exposed to page scripts, and its share method builds a
 * webpage message and sends it through the api created in onStart. The web view's timers and
 * visibility follow the fragment's pause and resume, and it is destroyed with the fragment.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvomex.android.R;
import com.ixvomex.android.RestAPIConstants;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.utils.PicturesUtils;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class WebAppFragment extends Fragment {
    private XWalkView mXWalkView;
    /**
     * Created in onStart and read by share, so share depends on onStart having already run.
     */
    private IWXAPI api;
    ProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity) getActivity()).setOnLoadDisplay();
        View view = inflater.inflate(R.layout.fragment_webapp, container, false);

        mXWalkView = (XWalkView) view.findViewById(R.id.webapp);
        // These are global Crosswalk preferences, and they are set before the page loads: pages
        // cannot open extra windows, and JavaScript is enabled.
        XWalkPreferences.setValue("support-multiple-windows", false);
        XWalkPreferences.setValue("enable-javascript", true);
        // Each page load first shows the activity's loading state, and the valid display returns
        // when loading stops.
        mXWalkView.setUIClient(new XWalkUIClient(mXWalkView) {
            @Override
            public void onPageLoadStopped(XWalkView view, String url,
                                          LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
                ((MainActivity) getActivity()).setValidDisplay();
            }
            @Override
            public void onPageLoadStarted (XWalkView view, String url){
                super.onPageLoadStarted(view, url);
                ((MainActivity) getActivity()).setOnLoadDisplay();
            }
        });

        JavaScriptSharingInterface sharingInterface = new JavaScriptSharingInterface(getActivity());
        // Page scripts reach the object under this name. Only methods marked @JavascriptInterface
        // are callable from them.
        mXWalkView.addJavascriptInterface(sharingInterface, "AndroidFunction");

        // The page is loaded only on a fresh creation. When saved state exists, no load is issued
        // here.
        if (savedInstanceState == null) {
            mXWalkView.load("http://webapp.example/ChefsWebservices-0.0.1-SNAPSHOT/json/v1/articles/webapp", null);
        }
        return view;
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
        if (mXWalkView != null) {
            // Undoes pauseTimers and onHide from onPause. The null check covers a resume before
            // the view has been created.
            mXWalkView.resumeTimers();
            mXWalkView.onShow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        api = WXAPIFactory.createWXAPI(getActivity(), RestAPIConstants.WECHAT_APP_ID);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (mXWalkView != null) {
            mXWalkView.pauseTimers();
            mXWalkView.onHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mXWalkView != null) {
            mXWalkView.onDestroy();
        }
    }

    /**
     * Inner, non-static class, so it uses the enclosing fragment's getResources, getString,
     * getActivity and api.
     */
    public class JavaScriptSharingInterface{
        Context mContext;

        JavaScriptSharingInterface(Context c){
            mContext = c;
        }

        @JavascriptInterface
        public void share(String linkToShare, String linkToPicture, String titlePage, String pageDescription, int isOnMoment){
            if (linkToShare != null && !linkToShare.isEmpty()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = linkToShare;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                if (titlePage != null) {
                    msg.title = titlePage;
                }
                if (pageDescription != null) {
                    msg.description = pageDescription;
                }
                // The thumbnail is always the bundled share icon, whatever linkToPicture holds.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_128);
                msg.thumbData = PicturesUtils.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Makes the transaction id "webpage" followed by the current time in milliseconds;
                // for example, 12345 gives "webpage12345".
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // isOnMoment equal to 1 posts to the timeline, and any other value sends the
                // message to a chat session.
                req.scene = isOnMoment == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            } else {
                final String result = getString(R.string.article_shared_error);
                // The toast is posted through runOnUiThread so it is shown on the UI thread,
                // whatever thread calls share.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        private String buildTransaction(final String type) {
            // A null type gives only the millisecond count, with no prefix.
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }
    }
}
