/*
 * Carries a BaseUrlDto result and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.BaseUrlDto;

public class BaseUrlsEvent extends DefaultEvent<BaseUrlDto> {

    public BaseUrlsEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }
}
