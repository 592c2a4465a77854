package com.elvator.seaartsdk.tools

import android.util.Log

object Logger {
    /** Switched by SelraVexInlandManagement.isShowLog; the global SDK logs through it too. */
    var isShowLog = true

    fun d(msg: String) {
        if (isShowLog) Log.d("SelraVexSDK", msg)
    }
}
