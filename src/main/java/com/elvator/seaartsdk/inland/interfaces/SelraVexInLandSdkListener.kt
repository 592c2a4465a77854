package com.elvator.seaartsdk.inland.interfaces

interface SelraVexInLandSdkListener {
    /** type 0 is WeChat, 1 QQ; code 0 is success. */
    fun authResult(type: Int, code: Int?, msg: String?, data: String?)
    fun wxPayResult(type: Int, msg: String?)
    fun zfbPayResult(type: Int, msg: String?, data: Map<String, String>?)
}
