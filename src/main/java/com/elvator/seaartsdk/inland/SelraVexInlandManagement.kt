/*
 * Singleton that keeps the WeChat and QQ app ids, the activity and a Tencent client, and reports
 * logins and Alipay payments to one listener. setAppIds must come before init, which registers
 * with WXApi and builds the Tencent client from the stored ids. QQ's answer only arrives if the
 * activity passes its results on to onActivityResult.
 */
package com.elvator.seaartsdk.inland

import android.app.Activity
import android.content.Intent
import com.elvator.seaartsdk.inland.interfaces.SelraVexInLandSdkListener
import com.elvator.seaartsdk.tools.Logger
import stub.PayTask
import stub.Tencent
import stub.WXApi

object SelraVexInlandManagement {
    private var weChatId: String? = null
    private var qqId: String? = null
    private var activity: Activity? = null
    private var tencent: Tencent? = null
    private var listener: SelraVexInLandSdkListener? = null

    fun isShowLog(isShow: Boolean) {
        Logger.isShowLog = isShow
    }

    fun setAppIds(weChatId: String?, qqId: String?) {
        this.weChatId = weChatId
        this.qqId = qqId
    }

    fun init(activity: Activity) {
        this.activity = activity
        WXApi.registerApp(weChatId)
        tencent = Tencent(qqId)
        Logger.d("inland init weChat:$weChatId QQ:$qqId")
    }

    fun setSelraVexInlandSdkListener(listener: SelraVexInLandSdkListener) {
        this.listener = listener
    }

    /** type 0 logs in with WeChat, 1 with QQ. */
    fun authLogin(type: Int) {
        // A type other than 0 or 1 starts nothing and never reaches the listener.
        if (type == 0) {
            WXApi.sendAuth(activity) { code, msg, data -> listener?.authResult(0, code, msg, data) }
        } else if (type == 1) {
            tencent?.login(activity) { code, msg, data -> listener?.authResult(1, code, msg, data) }
        }
    }

    /** Pays off the main thread, as Alipay asks; the result comes back on it. */
    fun zfbPay(orderInfo: String) {
        // Without an activity nothing is paid and no result is sent.
        val activity = activity ?: return
        Thread {
            val result = PayTask().payV2(orderInfo)
            // Only resultStatus 9000 counts as paid, giving type 0; any other or missing status
            // gives 1.
            val type = if (result["resultStatus"] == "9000") 0 else 1
            activity.runOnUiThread { listener?.zfbPayResult(type, result["memo"], result) }
        }.start()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        tencent?.onActivityResult(requestCode, resultCode, data)
    }
}
