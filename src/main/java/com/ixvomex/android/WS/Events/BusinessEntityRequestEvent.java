/*
 * Carries a single BusinessEntityDto and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.BusinessEntityDto;

public class BusinessEntityRequestEvent extends DefaultEvent<BusinessEntityDto> {

    public BusinessEntityRequestEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }
}
