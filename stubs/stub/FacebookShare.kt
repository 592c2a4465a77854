/* Stand-in for Facebook sharing, which can't be had here: starts Facebook's share screen for a result. */
package stub

import android.app.Activity
import android.content.Intent

object FacebookShare {
    fun share(activity: Activity?, type: Int, imgUrl: String, requestCode: Int) =
        activity?.startActivityForResult(Intent("com.facebook.SHARE").putExtra("type", type).putExtra("imgUrl", imgUrl), requestCode)

    /** 0 when shared, -1 when cancelled. */
    fun getCode(resultCode: Int) = if (resultCode == Activity.RESULT_OK) 0 else -1
}
