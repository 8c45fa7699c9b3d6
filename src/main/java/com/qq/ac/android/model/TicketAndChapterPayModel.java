/*
 * Wraps each payment request in a cold RxJava 1 Observable. Each method checks its non-null
 * arguments, passes them to a new subscribe callback, and returns the Observable without sending
 * anything. The form POST runs only when a subscriber attaches, and it runs again for every
 * further subscription, so subscribing twice pays twice.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;

public final class TicketAndChapterPayModel {
    public final Observable<BuyChapterResponse> buyChapterByWaitTime(String comicId, String chapterId) {
        // These Kotlin checks throw as soon as an argument is null, before any Observable exists
        // or any request is made.
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        // Creating the Observable only stores the ids. The network call happens later, on
        // whichever thread subscribes.
        Observable<BuyChapterResponse> observable = Observable.create(new BuyChapterByWaitTimeOnSubscribe<>(comicId, chapterId));
        // This guard throws if create returns null. The string argument is only the message used
        // in that case.
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    public final Observable<BuyChapterResponse> buyChapterWithTicket(String comicId, String chapterId, String ticketType, boolean autoBuy) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        Intrinsics.checkNotNullParameter(ticketType, "ticketType");
        // The autoBuy flag is turned into the form code "2" or "1" inside the callback, not here.
        Observable<BuyChapterResponse> observable = Observable.create(new BuyChapterWithTicketOnSubscribe<>(comicId, chapterId, ticketType, autoBuy));
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    /**
     * Unlike the other methods, comicId is not passed through Intrinsics.checkNotNullParameter here and may be null; the
     * callback posts null as an empty string.
     */
    public final Observable<BaseResponse> buyFullComic(String comicId) {
        Observable<BaseResponse> observable = Observable.create(new BuyFullComicOnSubscribe<>(comicId));
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    …)\n            }\n        }");
        return observable;
    }

    /**
     * ticketNum is passed through unchecked, so any int, including zero or a negative value,
     * reaches the request.
     */
    public final Observable<BaseResponse> buyReadTicket(String comicId, String ticketType, int ticketNum) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(ticketType, "ticketType");
        Observable<BaseResponse> observable = Observable.create(new BuyReadTicketOnSubscribe<>(comicId, ticketType, ticketNum));
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    public final Observable<BaseResponse> buyVolume(String comicId, String volumeId) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Intrinsics.checkNotNullParameter(volumeId, "volumeId");
        Observable<BaseResponse> observable = Observable.create(new BuyVolumeOnSubscribe<>(comicId, volumeId));
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }

    /**
     * Like buyFullComic, this method does not check comicId. A null id reaches the callback and is
     * posted as an empty string.
     */
    public final Observable<BaseResponse> receiveGiftTickets(String comicId, int type) {
        Observable<BaseResponse> observable = Observable.create(new ReceiveGiftTicketsOnSubscribe<>(comicId, type));
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    …)\n            }\n        }");
        return observable;
    }
}
