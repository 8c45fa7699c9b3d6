/*
 * Carries a load result as an immutable triple of status, data and error, with value equality over
 * all three. Static helpers and the Companion build the SUCCESS, ERROR and LOADING forms and leave
 * unused fields null.
 */
package com.qq.ac.android.jectpack.util;

import java.util.Objects;

/**
 *
 * @param <T> Data
 * @property status [Status]
 * @property data target could be `null`
 * @property error target could be `null`
 */
public final class Resource<T> {
    public final Status status;
    public final T data;
    public final Throwable error;

    public static final Companion companion = new Companion();
    // Kotlin callers use the companion's forms with default arguments (data and error null).
    public static <T> Resource<T> success() { return companion.success(null); }
    public static <T> Resource<T> success(T data) { return companion.success(data); }
    /**
     * Both error and data are null here, so this value equals the one empty() builds.
     */
    public static <T> Resource<T> error() { return companion.error(null, null); }
    public static <T> Resource<T> error(Throwable error) { return companion.error(error, null); }
    public static <T> Resource<T> loading() { return companion.loading(null); }
    /**
     * LOADING can still carry data, and its error is null.
     */
    public static <T> Resource<T> loading(T data) { return companion.loading(data); }

    /**
     * There are no checks, so any status may be paired with any data and error, a null status
     * included.
     */
    public Resource(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public final T getData() {
        return this.data;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final Status getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        // The same object is equal at once. Otherwise another Resource must match status, data and
        // error, and a null matches only a null.
        if (this != obj) {
            if (obj instanceof Resource) {
                Resource resource = (Resource) obj;
                if (Objects.equals(this.status, resource.status) && Objects.equals(this.data, resource.data) && Objects.equals(this.error, resource.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int errorHash = 0;
        Status status = this.status;
        // The hash is (h(status) * 31 + h(data)) * 31 + h(error), with null counted as 0. For
        // example, status hash 5, data hash 2 and no error give (155 + 2) * 31 = 4867.
        int hashCode = (status != null ? status.hashCode() : 0) * 31;
        T t = this.data;
        int hashCode2 = (hashCode + (t != null ? t.hashCode() : 0)) * 31;
        Throwable error = this.error;
        if (error != null) {
            errorHash = error.hashCode();
        }
        return hashCode2 + errorHash;
    }

    @Override
    public String toString() {
        return "Resource(status=" + this.status + ", data=" + this.data + ", error=" + this.error + ")";
    }

    /** A finished load that brought nothing: no data and no throwable, an ERROR to observers. */
    public static <T> Resource<T> empty() { return new Resource<>(Status.ERROR, null, null); }

    public static final class Companion {
        private Companion() {
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, null);
        }

        /**
         * The throwable comes first and the data second, the reverse of the constructor's order.
         */
        public final <T> Resource<T> error(Throwable error, T data) {
            return new Resource<>(Status.ERROR, data, error);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, data, null);
        }
    }
}
