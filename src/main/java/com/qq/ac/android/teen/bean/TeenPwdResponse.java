/*
 * Final BaseResponse subtype that adds no members, so it carries only the base fields.
 */
package com.qq.ac.android.teen.bean;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

public final class TeenPwdResponse extends BaseResponse {

}
