/*
 * Loads pay info once into payInfo, then answers the view's questions about it: the account
 * balance, how many pay options to show, each option's count, gift and price, and which option is
 * selected. payInfo stays null until a successful load, and until then the getters return 0 or an
 * empty string. selectedIndex is only set from outside and is read by isSelected and
 * getSelectedCount. findPayTypeIndex picks an option index for a wanted count.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.DqPayInfo;
import com.qq.ac.android.bean.httpresponse.DqPayInfoResponse;
import com.qq.ac.android.model.DqPayModel;
import com.qq.ac.android.view.interfacev.IDqPayView;

import java.util.ArrayList;

import rx.functions.Action1;

public final class DqPayViewPresent extends BasePresenter implements IDqPayView.IDqPayViewPresenter {
    public IDqPayView.IDqView view;
    public DqPayModel model;
    public DqPayInfo payInfo;
    public int selectedIndex;
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public DqPayViewPresent(IDqPayView.IDqView view) {
        super();
        this.view = view;

        model = new DqPayModel();
    }

    /**
     * An error code of -1003 or an expired login shows the empty state and then reports failure. A
     * failed response, missing data, a null response or a thrown error only report failure, and
     * payInfo keeps its previous value.
     */
    public void loadDqPayInfo() {
        addSubscribes(model.getDqPayInfo("")
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<DqPayInfoResponse>() {
                    public final void call(DqPayInfoResponse it) {
                        if (it != null) {
                            if (it.getErrorCode() == -1003 || it.isLoginStateExpired()) {
                                view.showDqPayEmpty();
                                view.getDqPayInfoFailed();

                            } else if (!it.isSuccess() || it.getData() == null) {
                                view.getDqPayInfoFailed();

                            } else {
                                payInfo = it.getData();
                                view.getDqPayInfoSuccess();
                            }
                        } else {
                            view.getDqPayInfoFailed();

                        }
                    }
                }, new Action1<Throwable>() {
                    public final void call(Throwable throwable) {
                        view.getDqPayInfoFailed();
                    }
                }));
    }

    /**
     * Returns the balance from the account section, or 0 when payInfo or its account is missing.
     */
    public int getDqCount() {
        if (this.payInfo != null) {
            DqPayInfo.MyAccount myAccount = this.payInfo.myAccount;
            if (myAccount != null) {
                return myAccount.dqCount;
            }
        }

        return 0;
    }

    /**
     * Caps the option count at 6, e.g. 8 options give 6 and 4 options give 4; no payInfo or no
     * list gives 0.
     */
    public int getVisiblePayTypeCount() {
        return (this.payInfo != null ? (this.payInfo.payTypeList != null ? this.payInfo.payTypeList.size() : 0) : 0) > 6 ? 6 :
                (this.payInfo != null ? (this.payInfo.payTypeList != null ? this.payInfo.payTypeList.size() : 0) : 0);
    }

    /**
     * When the list exists, index must lie within it, because get throws otherwise; a null entry
     * or a missing list gives 0.
     */
    public int getPayTypeCount(int index) {
        DqPayInfo payInfo = this.payInfo;
        if ((payInfo != null ? payInfo.payTypeList : null) != null) {
            payInfo = this.payInfo;
            if ((payInfo != null ? payInfo.payTypeList : null).get(index) != null) {
                return this.payInfo.payTypeList.get(index).count;
            }
        }
        return 0;
    }

    /**
     * Uses the same checks as getPayTypeCount; a null gift gives an empty string.
     */
    public String getPayTypeGift(int index) {
        DqPayInfo payInfo = this.payInfo;
        if ((payInfo != null ? payInfo.payTypeList : null) != null) {
            payInfo = this.payInfo;
            if ((payInfo != null ? payInfo.payTypeList : null).get(index) != null) {
                String gift = this.payInfo.payTypeList.get(index).gift;
                if (gift != null) {
                    return gift;
                }
            }
        }
        return "";
    }

    /**
     * Uses the same checks as getPayTypeCount; a null price gives an empty string.
     */
    public String getPayTypePrice(int index) {
        DqPayInfo payInfo = this.payInfo;
        if ((payInfo != null ? payInfo.payTypeList : null) != null) {
            payInfo = this.payInfo;
            if ((payInfo != null ? payInfo.payTypeList : null).get(index) != null) {
                String price = this.payInfo.payTypeList.get(index).price;
                if (price != null) {
                    return price;
                }
            }
        }
        return "";
    }

    public boolean isSelected(int index) {
        return this.selectedIndex == index;
    }

    /**
     * Reads the count of the option at selectedIndex, or 0 when payInfo, the list or the entry is
     * missing; selectedIndex must lie within the list when it exists.
     */
    public int getSelectedCount() {
        return (this.payInfo != null ? (this.payInfo.payTypeList != null ? this.payInfo.payTypeList.get(selectedIndex) : null) : null) != null ? this.payInfo.payTypeList.get(selectedIndex).count : 0;
    }

    /**
     * With counts [10, 50, 100], a count of 30 gives 1 and a count of 200 gives 2 (size 3 minus
     * one). An empty list or a count of 0 gives 0.
     */
    public int findPayTypeIndex(int count) {
        DqPayInfo payInfo = this.payInfo;
        int index = 0;
        ArrayList<DqPayInfo.DqTypeInfo> payTypeList;
        int size;
        if (payInfo != null && (payTypeList = payInfo.payTypeList) != null) {
            size = payTypeList.size();
        } else {
            size = 0;
        }

        if (size != 0 && count != 0) {
            if (this.payInfo != null && this.payInfo.payTypeList != null) {
                for (DqPayInfo.DqTypeInfo info : this.payInfo.payTypeList) {
                    try {
                        // first pay type whose count covers the requested amount
                        if (info.count >= count) {
                            if (this.payInfo != null && this.payInfo.payTypeList != null) {
                                index = this.payInfo.payTypeList.indexOf(info);
                            }
                            return index;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // none is large enough: fall back to the last one
            if (this.payInfo != null && this.payInfo.payTypeList != null) {
                index = this.payInfo.payTypeList.size();
            }
            --index;
        }

        return index;
    }
}
