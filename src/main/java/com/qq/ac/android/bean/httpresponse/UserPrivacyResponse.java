/*
 * Models a reply whose data is a list of PrivacyBean entries. Each entry pairs an int type with an
 * int flag and has plain getters and setters.
 */
package com.qq.ac.android.bean.httpresponse;

import java.util.List;

public class UserPrivacyResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public List<PrivacyBean> data;

    /**
     * An inner, non-static class, so each entry holds a reference to an enclosing
     * UserPrivacyResponse.
     */
    public class PrivacyBean {

        public int type;

        public int flag;

        public int getFlag() {
            return flag;
        }

        public int getType() {
            return type;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public List<PrivacyBean> getData() {
        return data;
    }

    public void setData(List<PrivacyBean> data) {
        this.data = data;
    }

}
