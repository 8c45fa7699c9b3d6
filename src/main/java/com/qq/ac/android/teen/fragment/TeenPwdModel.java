/*
 * Holds one static TeenPwdData that getPwdData returns to every caller. The private constructor
 * leaves instance as the only model.
 */
package com.qq.ac.android.teen.fragment;

import androidx.lifecycle.ViewModel;

public final class TeenPwdModel extends ViewModel {

    public static final TeenPwdData pwdData = new TeenPwdData();
    public static final TeenPwdModel instance = new TeenPwdModel();

    private TeenPwdModel() {
    }

    public TeenPwdData getPwdData() {
        return pwdData;
    }
}
