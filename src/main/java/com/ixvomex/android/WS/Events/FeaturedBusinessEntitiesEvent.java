/*
 * Carries a list of BusinessEntityDto and hands the requesting fragment's tag on to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.BusinessEntityDto;

import java.util.List;

public class FeaturedBusinessEntitiesEvent extends DefaultEvent<List<BusinessEntityDto>> {

    public FeaturedBusinessEntitiesEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
