/*
 * The common handler contract: a string, a fastjson JSONObject and extra arguments in, a T out.
 */
package com.qq.ac.android.library.common.hybride.base;

import com.alibaba.fastjson.JSONObject;

public interface IHybrideInterface<T> {
    T invoke(String str, JSONObject jSONObject, Object... objArr);
}
