/*
 * Immutable value holding a numeric what code, a required request id, a needAuth flag and a Bundle
 * of arguments. It is identified solely by reqId, so hash-based collections treat entries with the
 * same id as one.
 */
package com.youzan.mobile.zanim.internal;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class PendingParameter {
  public final int what;

  public final String reqId;

  public final boolean needAuth;

  public final Bundle args;

  public Bundle getArgs() {
    return this.args;
  }

  public boolean getNeedAuth() {
    return this.needAuth;
  }

  public String getReqId() {
    return this.reqId;
  }

  public int getWhat() {
    return this.what;
  }

  @Override
  public boolean equals(final Object obj) {
    // A null or foreign argument becomes null here, and since reqId is never null the comparison
    // then yields false. Two parameters with equal reqId but different what, flag or args compare
    // equal.
    PendingParameter pendingParameter = obj instanceof PendingParameter ? (PendingParameter) obj : null;
    return Intrinsics.areEqual(pendingParameter == null ? null :pendingParameter.reqId, this.reqId);
  }

  // Equality is decided by reqId alone, so the hash must be too
  @Override
  public int hashCode() {
    return this.reqId.hashCode();
  }

  @Override
  public String toString() {
    return "PendingParameter(what=" + this.what + ", reqId=" + this.reqId + ", needAuth=" + this.needAuth + ", args=" + this.args + ")";
  }

  public PendingParameter(int what, String reqId, boolean needAuth, Bundle args) {
    // Rejects a null reqId, which both equals and hashCode depend on.
    Intrinsics.checkNotNullParameter(reqId, "reqId");
    this.what = what;
    this.reqId = reqId;
    this.needAuth = needAuth;
    // The Bundle reference is stored as given and may be null.
    this.args = args;
  }
}
