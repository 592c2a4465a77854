/* Stand-in for the WeChat SDK, which can't be had here: opens WeChat's log-in screen; WeChat's answer comes
 * back through handleIntent (in an app, from its WXEntryActivity). */
package stub

import android.app.Activity
import android.content.Intent

object WXApi {
    private var appId: String? = null
    private var handler: ((errCode: Int, errStr: String?, code: String?) -> Unit)? = null

    fun registerApp(id: String?) {
        appId = id
    }

    fun sendAuth(activity: Activity?, respHandler: (Int, String?, String?) -> Unit) {
        handler = respHandler
        activity?.startActivity(Intent("com.tencent.mm.AUTH").putExtra("appId", appId))
    }

    /** WeChat's answer: errCode 0 with the auth code, or another errCode when cancelled or refused. */
    @JvmStatic
    fun handleIntent(answer: Intent) {
        handler?.invoke(answer.getIntExtra("errCode", -1), answer.getStringExtra("errStr"), answer.getStringExtra("code"))
    }
}
