/*
 * Carries a list of UserSimplifiedDto and hands the requesting fragment's tag on to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.unmapped.UserSimplifiedDto;

import java.util.List;

public class FeaturedProfessionalsEvent extends DefaultEvent<List<UserSimplifiedDto>> {

    public FeaturedProfessionalsEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
