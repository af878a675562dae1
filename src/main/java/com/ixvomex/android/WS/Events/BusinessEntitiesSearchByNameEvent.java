/*
 * Carries a list of BusinessEntitySimplifiedDto results from a name search and hands the
 * requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;

import java.util.List;

public class BusinessEntitiesSearchByNameEvent extends DefaultEvent<List<BusinessEntitySimplifiedDto>> {

    public BusinessEntitiesSearchByNameEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }
}
