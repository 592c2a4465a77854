/* Stand-in for Google and Facebook sign-in, which can't be had here: starts the provider's sign-in screen for a
 * result and reads the account it hands back. */
package stub

import android.app.Activity
import android.content.Intent

object SignIn {
    const val GOOGLE = "com.google.android.gms.auth.SIGN_IN"
    const val FACEBOOK = "com.facebook.LOGIN"

    class Account(val id: String?, val name: String?, val email: String?, val token: String?)

    fun start(activity: Activity?, provider: String, requestCode: Int) = activity?.startActivityForResult(Intent(provider), requestCode)

    /** The account in the provider's answer, or null when the sign-in was cancelled. */
    fun getAccount(resultCode: Int, data: Intent?) = data?.takeIf { resultCode == Activity.RESULT_OK }?.run {
        Account(getStringExtra("id"), getStringExtra("name"), getStringExtra("email"), getStringExtra("token"))
    }
}
