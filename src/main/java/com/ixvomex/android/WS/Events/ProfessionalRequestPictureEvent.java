/*
 * Carries a String payload and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

public class ProfessionalRequestPictureEvent extends DefaultEvent<String> {

    public ProfessionalRequestPictureEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
