package com.elvator.seaartsdk.bean

/** What every event carries to JavaScript as its data. */
class UnityNativeBackBean(val code: Int?, val msg: String?, val eventName: String?, val data: Any?)

/** The signed-in account; loginType 0 is Google, 1 Facebook. */
class LoginResponseBean(val loginType: Int, val userId: String?, val userName: String?, val email: String?, val token: String?)

/** One image of an upload; url is set once it went up. */
class UploadImgBean(val path: String, var url: String? = null)

/** The upload API's answer: the presigned URL, or once confirmed, where the image is served. */
class UploadImageResponseBean(val url: String?)
