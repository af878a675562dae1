package com.ixvomex.android.WS.Events;

/**
 * Payload is a String, and the constructor only sets the listening parent's tag.
 */
public class ChildFragmentReadyEvent extends DefaultEvent<String> {

    /**
     * Confirm to parent fragment that a child fragment is ready to be used.
     *
     * @param requestingFragmentTag parent fragment TAG that is listening for the event
     */
    public ChildFragmentReadyEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
