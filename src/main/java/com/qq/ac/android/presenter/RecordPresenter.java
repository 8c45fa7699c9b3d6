/*
 * Deletes and saves reading records through RecordModel and reports each outcome to the IRecord
 * view. Three wrappers per operation map to a record type taken from RecordUtil.instance. The
 * shared removeRecord and submitRecord then pick a view callback from that type and from whether
 * the request succeeded or threw. The infoList string is passed unchanged to the model and then to
 * whichever view method is chosen.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.RecordResponse;
import com.qq.ac.android.model.RecordModel;
import com.qq.ac.android.utils.RecordUtil;
import com.qq.ac.android.view.interfacev.IRecord;

import rx.functions.Action1;

public final class RecordPresenter extends BasePresenter {
    /**
     * Created once in the constructor and used for both delRecord and saveRecord.
     */
    public final RecordModel recordModel;
    public final IRecord view;

    public RecordPresenter(IRecord view) {
        this.view = view;
        this.recordModel = new RecordModel();
    }

    /**
     * Uses RecordUtil's cartoon type; the number it returns decides which branch of removeRecord
     * runs, not this method's name.
     */
    public final void removeRecordFirstType(String infoList) {
        removeRecord(infoList, RecordUtil.instance.getCartoonType());
    }

    public final void removeRecordSecondType(String infoList) {
        removeRecord(infoList, RecordUtil.instance.getComicType());
    }

    public final void removeRecordThirdType(String infoList) {
        removeRecord(infoList, RecordUtil.instance.getNovelType());
    }

    // Types 1 and 2 have their own view callbacks; any other type uses the general one.
    public final void removeRecord(final String infoList, final int type) {
        // infoList and type are final so the anonymous callbacks can read them. A null response,
        // or one whose isSuccess is false, calls no view method at all; only a thrown error
        // reaches the fallback callbacks below.
        addSubscribes(this.recordModel.delRecord(infoList).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<RecordResponse>() {
            @Override
            public final void call(RecordResponse response) {
                if (response != null && response.isSuccess()) {
                    if (type == 1) {
                        RecordPresenter.this.view.deleteAllComicRecords(infoList);
                    } else if (type == 2) {
                        RecordPresenter.this.view.deleteCartoonRecords(infoList);
                    } else {
                        RecordPresenter.this.view.removeNovelRecords(infoList);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {
                // Error path, reached when delRecord emits an error; it uses the same type split
                // as the success path, with its own view method in each branch.
                if (type == 1) {
                    RecordPresenter.this.view.clearComicRecords(infoList);
                } else if (type == 2) {
                    RecordPresenter.this.view.restoreCartoonRecords(infoList);
                } else {
                    RecordPresenter.this.view.clearNovelRecords(infoList);
                }
            }
        }));
    }

    /**
     * Same type mapping as the remove wrappers: the first wrapper uses cartoon, the second comic
     * and the third novel.
     */
    public final void submitRecordFirstType(String infoList) {
        submitRecord(infoList, RecordUtil.instance.getCartoonType());
    }

    public final void submitRecordSecondType(String infoList) {
        submitRecord(infoList, RecordUtil.instance.getComicType());
    }

    public final void submitRecordThirdType(String infoList) {
        submitRecord(infoList, RecordUtil.instance.getNovelType());
    }

    // Types 1 and 2 have their own view callbacks; any other type uses the general one.
    public final void submitRecord(final String infoList, final int type) {
        // Saves through saveRecord; as in removeRecord, a null or unsuccessful response is
        // silently dropped and only a thrown error reaches the second callback.
        addSubscribes(this.recordModel.saveRecord(infoList).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<RecordResponse>() {
            @Override
            public final void call(RecordResponse response) {
                if (response != null && response.isSuccess()) {
                    if (type == 1) {
                        RecordPresenter.this.view.notifyComicRecordsChanged(infoList);
                    } else if (type == 2) {
                        RecordPresenter.this.view.removeCartoonRecords(infoList);
                    } else {
                        RecordPresenter.this.view.markNovelRecordsDeleted(infoList);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {
                if (type == 1) {
                    RecordPresenter.this.view.handleRecordsNoop(infoList);
                } else if (type == 2) {
                    RecordPresenter.this.view.markCartoonRecordsDeleted(infoList);
                } else {
                    RecordPresenter.this.view.deleteNovelRecords(infoList);
                }
            }
        }));
    }
}
