/*
 * The outcome of one image upload: either a response bean, which may be null, or a failure
 * message.
 */
package com.elvator.seaartsdk.interfaces

import com.elvator.seaartsdk.bean.UploadImageResponseBean

sealed class UploadImgResult {
    class Success(val bean: UploadImageResponseBean?) : UploadImgResult()
    class Failed(val msg: String) : UploadImgResult()
}
