/*
 * Receiver of the global SDK's outcomes, with one method per kind. SelraVexManagement passes 0 for
 * success and -1 for failure on downloads and picture selection.
 */
package com.elvator.seaartsdk.interfaces

import com.elvator.seaartsdk.bean.LoginResponseBean
import com.elvator.seaartsdk.bean.UploadImgBean

interface SelraVexSdkListener {
    fun loginSuccess(loginResponseBean: LoginResponseBean)
    fun loginFailed(code: Int?, msg: String?)
    fun downloadPictureResult(code: Int, msg: String?)
    fun shareResult(code: Int)
    fun pictureSelectionCallback(code: Int, data: List<String>?)
    /**
     * code is the count of failed images, so 0 means every image went up.
     */
    fun imageUploadCallback(code: Int, results: List<UploadImgBean>?)
    fun paySuccess(from: String?)
    fun payFailed(code: Int?, from: String?)
    fun googleVerifyResult(code: Int?, msg: String?, from: String?)
    fun queryPurchaseHistory(code: Int?, msg: String?, from: String?)
    fun deletePictureResult(code: Int?, msg: String?, from: String?)
}
