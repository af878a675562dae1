/*
 * Carries a raw Retrofit Response and hands the parent fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import retrofit.client.Response;

public class ChangePasswordEvent extends DefaultEvent<Response> {

    public ChangePasswordEvent(String parentFragmentTag) {
        super(parentFragmentTag);
    }

}
