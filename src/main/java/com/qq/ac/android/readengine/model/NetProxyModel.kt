/*
 * Fetches a JSON endpoint with HttpURLConnection, decodes the body through CryptUtils and parses
 * it with Gson, exposed to callers as an Rx Observable. fetchVips runs fetchJson inside
 * Observable.create and maps its result to onNext or onError. fetchJson returns null when reading
 * or parsing fails, and on a 302 it retries the same URL with the other scheme.
 */
package com.qq.ac.android.readengine.model

import android.util.Log
import com.qq.ac.android.bean.httpresponse.NetProxyResponse
import com.qq.ac.android.core.constant.UriConfig
import com.qq.ac.android.utils.CryptUtils
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.test.ResponseDataTest
import rx.Observable
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class NetProxyModel {
	fun fetchVips(): Observable<NetProxyResponse> {
		// A null result or a response whose isSuccess is false becomes onError, and anything
		// fetchJson throws is passed to onError as well.
		return Observable.create({ subscriber->
			try {
				val vips = fetchJson("https://" + UriConfig.getWebHost() + "/Ajax/getVips", NetProxyResponse::class.java)
				if (vips != null && vips.isSuccess) {
					subscriber.onNext(vips)
				} else {
					subscriber.onError(Exception("response error"))
				}
			}catch (e:Exception){
				subscriber.onError(e)
			}finally {
				subscriber.onCompleted()
			}
		})
	}

	fun <T> fetchJson(urlString:String,mClass:Class<T>):T? {
		val obj = URL(urlString)
		val con = obj.openConnection() as HttpURLConnection
		con.readTimeout = 20000
		con.requestMethod = "GET"
		// Reading responseCode sends the request, so connection failures throw here, outside the
		// later try, and reach the caller.
		val responseCode = con.responseCode


		if (responseCode == 200) {
			var `is`: InputStream? = null
			var baos: ByteArrayOutputStream? = null
			try {
				`is` = con.inputStream
				baos = ByteArrayOutputStream()
				try {
					`is`.use { input ->
						baos.use { output ->
							var byte:Int
							// Copies one byte per read() until -1 marks the end of the stream.
							while (true){
								byte = input.read()
								if (byte != -1){
									output.write(byte)
								}else{
									break
								}
							}
						}
					}
				} catch (e: Throwable) {
					e.printStackTrace()
					throw e
				}
				val responseBytes = baos.toByteArray()
				// Gson parses the decoded bytes, not the raw response bytes.
				val decodeBytes = CryptUtils.decodeHttpRequest(responseBytes)
				val responseBodyCluster = String(decodeBytes)
				val vips = GsonUtil.getGson().fromJson(responseBodyCluster, mClass)
				ResponseDataTest.record(mClass,vips)
				return vips
			} catch (e: Exception) {
				Log.d("ndh--", e.toString())
				return null
			} finally {
				try {
					baos?.close()
					`is`?.close()
				} catch (e: Exception) {
				}
				con.disconnect()

			}
		} else if (con.responseCode == 302) {
			con.errorStream?.close()
			con.disconnect()
			// On redirect, retry the request with the other scheme
			if (urlString.startsWith("http://")) {
				return fetchJson(urlString.replace("http://", "https://"), mClass)
			} else if (urlString.startsWith("https://")) {
				return fetchJson(urlString.replace("https://", "http://"), mClass)
			}
		}
		// Any other status code returns null.
		con.errorStream?.close()
		con.disconnect()
		return null
	}

}
