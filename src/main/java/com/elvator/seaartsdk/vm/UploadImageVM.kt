package com.elvator.seaartsdk.vm

import com.elvator.seaartsdk.bean.UploadImageResponseBean
import com.elvator.seaartsdk.bean.UploadImgBean
import com.elvator.seaartsdk.interfaces.PublicCallback
import com.elvator.seaartsdk.interfaces.UploadImgResult
import com.elvator.seaartsdk.tools.WCommonUtil
import com.elvator.seaartsdk.tools.XUtil
import com.google.gson.Gson
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import java.io.File

/**
 * Presigned upload: for each image the API gives a URL, the file is PUT there, and the API confirms it.
 * Every answer arrives on the main thread, so the counts need no lock.
 */
object UploadImageVM {
    private val gson = Gson()

    /** done gets how many images failed, and each image's path and, where it went up, its url. */
    fun upload(api: String, appId: Int, type: Int, token: String?, paths: List<String>, done: (Int, List<UploadImgBean>) -> Unit) {
        val results = paths.map { UploadImgBean(it) }
        var left = results.size
        var failed = 0
        if (left == 0) done(0, results)
        for (img in results) {
            uploadImage(api, appId, type, token, img.path) { result ->
                when (result) {
                    is UploadImgResult.Success -> img.url = result.bean?.url
                    is UploadImgResult.Failed -> {
                        failed++
                        WCommonUtil.wLogD("图片上传失败 ${img.path}: ${result.msg}")
                    }
                }
                if (--left == 0) done(failed, results)
            }
        }
    }

    private fun uploadImage(api: String, appId: Int, type: Int, token: String?, path: String, callback: (UploadImgResult) -> Unit) {
        val file = File(path)
        post(api + "presign", token, mapOf("appId" to appId, "type" to type, "name" to file.name), callback) { presigned ->
            XUtil.uploadFile(presigned?.url, file) { code, msg ->
                if (code != 0) {
                    callback(UploadImgResult.Failed(msg))
                } else {
                    post(api + "confirm", token, mapOf("url" to presigned?.url), callback, ConfirmImageUploadedCallback(callback))
                }
            }
        }
    }

    /** Calls the API with the token; its answer goes to next, a failure to callback. */
    private fun post(url: String, token: String?, body: Map<String, Any?>, callback: (UploadImgResult) -> Unit,
                     next: (UploadImageResponseBean?) -> Unit) {
        val params = RequestParams(url)
        token?.let { params.addHeader("token", it) }
        body.forEach { (key, value) -> params.addBodyParameter(key, value.toString()) }
        XUtil.request(HttpMethod.POST, params, PublicCallback { code, msg ->
            if (code == 0) next(gson.fromJson(msg, UploadImageResponseBean::class.java)) else callback(UploadImgResult.Failed(msg))
        })
    }
}
