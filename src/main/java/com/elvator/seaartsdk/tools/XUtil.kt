/*
 * Uploads a local file with an HTTP PUT through the xUtils client and reports the result to a
 * PublicCallback as a code and text. uploadFile checks the file, adds it to non-multipart params
 * under its own name, and hands off to request, which gives 0 with the body on success and -1 with
 * the error message on failure.
 */
package com.elvator.seaartsdk.tools

import com.elvator.seaartsdk.interfaces.PublicCallback

import java.io.File

import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

object XUtil {


    /**
     * 上传文件
     *
     * @param url
     * @param file
     * @param callback
     */
    fun uploadFile(url: String?, file: File?, callback: PublicCallback? = null) {
        // A null or missing file reports -1 without sending any request.
        if (file == null || !file.exists()) {
            Logger.d("此文件不存在 path:${file?.absolutePath}")
            callback?.back(-1, "文件不存在")
            return
        }
        val params = RequestParams(url)
        params.isMultipart = false
        params.addBodyParameter(file.name, file)
        request(HttpMethod.PUT, params, callback)
    }

    /** Sends the request; the answer's body, or the error's message, goes to the callback. */
    fun request(method: HttpMethod, params: RequestParams, callback: PublicCallback?) {
        x.http().request(method, params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                callback?.back(0, result ?: "")
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                callback?.back(-1, ex?.message ?: "")
            }

            // A cancelled request never reaches the callback.
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }
}
