/*
 * Contract for deduplicating notices by id, queueing them, and taking one chosen by gift-sender
 * uin.
 */
package com.qq.ac.android.live.notice;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface AirTicketService extends ServiceBaseInterface {
    boolean tryAddNotice(AirTicketBean airTicketBean);

    void addNotice(AirTicketBean airTicketBean);

    AirTicketBean takeByUin(Long giftSenderUin);
}
