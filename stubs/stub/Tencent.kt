/* Stand-in for the QQ SDK, which can't be had here: starts QQ's log-in screen for a result and reads its answer. */
package stub

import android.app.Activity
import android.content.Intent

class Tencent(private val appId: String?) {
    private var listener: ((code: Int, msg: String, response: String?) -> Unit)? = null

    fun login(activity: Activity?, loginListener: (Int, String, String?) -> Unit) {
        listener = loginListener
        activity?.startActivityForResult(Intent("com.tencent.mobileqq.LOGIN").putExtra("appId", appId), REQUEST_LOGIN)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_LOGIN) return
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener?.invoke(0, "", data.getStringExtra("response"))
        } else {
            listener?.invoke(-1, "cancel", null)
        }
    }

    companion object {
        const val REQUEST_LOGIN = 11101
    }
}
