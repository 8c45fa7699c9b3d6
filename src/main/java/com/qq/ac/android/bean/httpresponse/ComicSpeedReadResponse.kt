/*
 * Adds a speed-read payload, which can be null, to the shared ApiResponse base.
 */
package com.qq.ac.android.bean.httpresponse

data class ComicSpeedReadResponse(var data: ComicSpeedReadData?) : ApiResponse()
