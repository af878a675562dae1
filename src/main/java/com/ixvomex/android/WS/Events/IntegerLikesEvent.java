/*
 * Carries an Integer payload and hands the parent fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

public class IntegerLikesEvent extends DefaultEvent<Integer> {

    public IntegerLikesEvent(String parentFragmentTag) {
        super(parentFragmentTag);
    }

}
