/*
 * Carries a raw Retrofit Response and hands the parent fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import retrofit.client.Response;

public class ProfessionalUpdateEvent extends DefaultEvent<Response> {

    public ProfessionalUpdateEvent(String parentFragmentTag) {
        super(parentFragmentTag);
    }

}
