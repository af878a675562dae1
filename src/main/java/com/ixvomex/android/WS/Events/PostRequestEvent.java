package com.ixvomex.android.WS.Events;

import com.ellerel.dto.PostDto;

import java.util.List;

/**
 * Its List<PostDto> payload fits every post-list call in PostWS_v1, paged or not.
 */
public class PostRequestEvent extends DefaultEvent<List<PostDto>> {

    /**
     * @param requestingFragmentTag fragment TAG that is listening for the event
     */
    public PostRequestEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
