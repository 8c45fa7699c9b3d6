package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;

import h.y.c.s;

import n.c_2;

/**
 * Each method only builds the observable. The HTTP request happens later, when its callback's call
 * method runs.
 */
public final class TicketAndChapterPayModel {
    public final c_2<BuyChapterResponse> buyChapterByWaitTime(String comicId, String chapterId) {
        s.f(comicId, "comicId");
        s.f(chapterId, "chapterId");
        c_2<BuyChapterResponse> observable = c_2.b(new TicketAndChapterPayModel$buyChapterByWaitTime$1<>(comicId, chapterId));
        s.e(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    /**
     * autoBuy is sent by the callback as "2" when true and "1" when false.
     */
    public final c_2<BuyChapterResponse> buyChapterWithTicket(String comicId, String chapterId, String ticketType, boolean autoBuy) {
        s.f(comicId, "comicId");
        s.f(chapterId, "chapterId");
        s.f(ticketType, "ticketType");
        c_2<BuyChapterResponse> observable = c_2.b(new TicketAndChapterPayModel$buyChapterWithTicket$1<>(comicId, chapterId, ticketType, autoBuy));
        s.e(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    /**
     * Unlike the other methods, comicId is not passed through s.f here and may be null; the
     * callback posts null as an empty string.
     */
    public final c_2<BaseResponse> buyFullComic(String comicId) {
        c_2<BaseResponse> observable = c_2.b(new TicketAndChapterPayModel$buyFullComic$1<>(comicId));
        s.e(observable, "Observable.create {\n    …)\n            }\n        }");
        return observable;
    }

    public final c_2<BaseResponse> buyReadTicket(String comicId, String ticketType, int ticketNum) {
        s.f(comicId, "comicId");
        s.f(ticketType, "ticketType");
        c_2<BaseResponse> observable = c_2.b(new TicketAndChapterPayModel$buyReadTicket$1<>(comicId, ticketType, ticketNum));
        s.e(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    public final c_2<BaseResponse> buyVolume(String comicId, String volumeId) {
        s.f(comicId, "comicId");
        s.f(volumeId, "volumeId");
        c_2<BaseResponse> observable = c_2.b(new TicketAndChapterPayModel$buyVolume$1<>(comicId, volumeId));
        s.e(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    /**
     * As with buyFullComic, comicId may be null here; it is posted as an empty string.
     */
    public final c_2<BaseResponse> receiveGiftTickets(String comicId, int type) {
        c_2<BaseResponse> observable = c_2.b(new TicketAndChapterPayModel$receiveGiftTickets$1<>(comicId, type));
        s.e(observable, "Observable.create {\n    …)\n            }\n        }");
        return observable;
    }
}
