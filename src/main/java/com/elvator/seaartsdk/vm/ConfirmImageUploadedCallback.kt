/*
 * Takes a presigned upload's confirmation response as a function value, logs the returned URL and
 * reports success to the wrapped callback.
 */
package com.elvator.seaartsdk.vm

import com.elvator.seaartsdk.bean.UploadImageResponseBean
import com.elvator.seaartsdk.interfaces.UploadImgResult
import com.elvator.seaartsdk.tools.WCommonUtil

/**
 * 预签名上传确认成功后，记录访问地址并回调上传成功结果
 */
internal class ConfirmImageUploadedCallback(
    private val callback: (UploadImgResult) -> Unit
) :
    (UploadImageResponseBean?) -> Unit {
    override fun invoke(bean: UploadImageResponseBean?) {
        WCommonUtil.wLogD("图片上传成功 访问地址：${bean?.url}")
        // A null bean is still reported as Success.
        callback.invoke(UploadImgResult.Success(bean))

    }

}
