/*
 * Carries a list of NotificationDto and hands the requesting fragment's tag to DefaultEvent.
 */
package com.ixvomex.android.WS.Events;

import com.ellerel.dto.NotificationDto;

import java.util.List;

public class NotificationsEvent extends DefaultEvent<List<NotificationDto>> {

    public NotificationsEvent(String requestingFragmentTag) {
        super(requestingFragmentTag);
    }

}
