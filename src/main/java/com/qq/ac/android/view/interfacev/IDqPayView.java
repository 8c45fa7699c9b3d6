/*
 * Nests a view interface with success, failure and empty callbacks, and a presenter interface that
 * declares no methods.
 */
package com.qq.ac.android.view.interfacev;

public interface IDqPayView {
    interface IDqView {
        void getDqPayInfoSuccess();

        void getDqPayInfoFailed();

        void showDqPayEmpty();
    }

    interface IDqPayViewPresenter {

    }
}
