/*
 * Carries an Integer payload and hands the parent fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

public class IntegerFollowersEvent extends DefaultEvent<Integer> {

    public IntegerFollowersEvent(String parentFragmentTag) {
        super(parentFragmentTag);
    }

}
