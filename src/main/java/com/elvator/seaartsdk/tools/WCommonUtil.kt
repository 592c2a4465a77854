/*
 * Debug-log shortcut through Logger, so Logger.isShowLog switches it too.
 */
package com.elvator.seaartsdk.tools

object WCommonUtil {
    fun wLogD(msg: String) = Logger.d(msg)
}
