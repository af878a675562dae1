/*
 * Carries a single UserSimplifiedDto and hands the requesting fragment's tag on to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.unmapped.UserSimplifiedDto;

public class ProfessionalSimplifiedRequestEvent extends DefaultEvent<UserSimplifiedDto> {

    public ProfessionalSimplifiedRequestEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
