/*
 * Gson-mapped holder for an access token and its expires_in value, with value equality over both
 * fields.
 */
package com.qq.ac.android.library.manager.login.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class WXEntity {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public Long expiresIn;

    /**
     * Two entities are equal when both fields match. Objects.equals is used, so two null fields
     * count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof WXEntity) {
            WXEntity entity = (WXEntity) other;
            return Objects.equals(this.accessToken, entity.accessToken) && Objects.equals(this.expiresIn, entity.expiresIn);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, and the 31 multiplier mixes both fields, so objects equal by equals
        // get equal hashes.
        int result = accessToken != null ? accessToken.hashCode() : 0;
        result = 31 * result + (expiresIn != null ? expiresIn.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WXEntity(accessToken=" + accessToken + ", expiresIn=" + expiresIn + ")";
    }
}
