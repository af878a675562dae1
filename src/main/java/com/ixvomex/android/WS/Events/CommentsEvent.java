/*
 * Carries a list of CommentDto and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.CommentDto;

import java.util.List;

public class CommentsEvent extends DefaultEvent<List<CommentDto>> {

    public CommentsEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
