/*
 * Application subclass that creates one REST client and one event bus at startup, keeps them in
 * static fields for app-wide access, and turns on Baidu statistics.
 */
package com.ixvomex.android;

import android.app.Application;

import com.baidu.mobstat.StatService;
import com.squareup.otto.Bus;
import com.ixvomex.android.retrofit.RestClient;

public class ChefsApplication extends Application {
	private static RestClient restClient;
	private static Bus sEventBus;

	@Override
	public void onCreate() {
		super.onCreate();
		restClient = new RestClient();
		sEventBus = new Bus();
		//initialize Baidu statistics
		StatService.setAppChannel(this, "Off android", true);
		StatService.setOn(this, 1);
		StatService.setDebugOn(false);
	}
	
	/**
	 * Creates a client if onCreate has not run yet, so callers never receive null.
	 */
	public static RestClient getRestClient() {
	    if (restClient == null) {
	    	restClient = new RestClient();
	    }
	    return restClient;
	  }
	
	public static Bus getEventBus() {
	    if (sEventBus == null) {
	    	sEventBus = new Bus();
	    }
	    return sEventBus;
	  }

}
