/*
 * Carries a list of PositionDto and hands the requesting fragment's tag on to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.PositionDto;

import java.util.List;

public class ProfessionalPositionsEvent extends DefaultEvent<List<PositionDto>> {

    public ProfessionalPositionsEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
