/*
 * Declares a Retrofit GET to Welfare/getNewUserTaskState as a suspending call that yields a
 * Response wrapping NewUserTaskState.
 */
package com.qq.ac.android.community.message;

import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface NewUserTaskService {

    @GET("Welfare/getNewUserTaskState")
    @Nullable
    Object getNewUserTaskState(@NotNull Continuation<? super Response<NewUserTaskState>> continuation);
}
