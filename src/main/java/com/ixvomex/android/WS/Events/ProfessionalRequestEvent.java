/*
 * Carries a single ProfessionalDto and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.ProfessionalDto;

public class ProfessionalRequestEvent extends DefaultEvent<ProfessionalDto> {

    public ProfessionalRequestEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
