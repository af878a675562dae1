/*
 * Carries a raw Retrofit Response and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import retrofit.client.Response;

public class ResponseEvent extends DefaultEvent<Response> {

    public ResponseEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }
}
