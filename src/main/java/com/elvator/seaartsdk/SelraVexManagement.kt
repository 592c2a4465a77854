/*
 * Singleton that keeps the global SDK's state between calls and turns the results of other
 * screens, downloads and uploads into calls on one SelraVexSdkListener, which gets nothing while
 * unset. initActivity stores the activity that login, sharing, uploads and picture copies use, and
 * it starts xUtils, which pictureDownload's request runs on. init and setToken store the app id
 * and token that uploads send. Login, photo picking and sharing each start a screen for a result
 * under their own request code, and the caller has to pass every result on to onActivityResult,
 * which routes it by that code.
 */
package com.elvator.seaartsdk

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import com.elvator.seaartsdk.bean.LoginResponseBean
import com.elvator.seaartsdk.interfaces.SelraVexSdkListener
import com.elvator.seaartsdk.vm.UploadImageVM
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import stub.FacebookShare
import stub.SignIn
import java.io.File

object SelraVexManagement {
    private const val REQUEST_LOGIN = 9001
    private const val REQUEST_PHOTO = 9002
    private const val REQUEST_SHARE = 9003

    private var appId = 0
    private var token: String? = null
    private var listener: SelraVexSdkListener? = null
    private var activity: Activity? = null
    /**
     * Kept by login for onActivityResult's LoginResponseBean; a second login before the first
     * answers overwrites it.
     */
    private var loginType = 0
    /**
     * Set by openPhoto: with 2 here and three images picked, only the first two are copied and
     * reported.
     */
    private var maxPhotos = 1

    fun init(appId: Int) {
        this.appId = appId
    }

    fun setSelraVexSdkListener(listener: SelraVexSdkListener) {
        this.listener = listener
    }

    fun initActivity(activity: Activity) {
        this.activity = activity
        x.Ext.init(activity.application)
    }

    /** type 0 signs in with Google, 1 with Facebook. */
    fun login(type: Int) {
        loginType = type
        // Any type but 1 means Google, so 2 signs in with Google too.
        SignIn.start(activity, if (type == 1) SignIn.FACEBOOK else SignIn.GOOGLE, REQUEST_LOGIN)
    }

    fun openPhoto(activity: Activity, number: Int) {
        maxPhotos = number
        // The picker is only told whether several images are allowed, not how many, which is why
        // onActivityResult trims the list.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, number > 1)
        activity.startActivityForResult(intent, REQUEST_PHOTO)
    }

    fun pictureDownload(activity: Activity, url: String) {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val params = RequestParams(url)
        // The file is named after the URL's last path segment, or image if there is none, so two
        // URLs that end alike share one target path.
        params.saveFilePath = File(dir, Uri.parse(url).lastPathSegment ?: "image").path
        // Success gives 0 with the file's absolute path and an error gives -1 with its message; a
        // cancelled download reports nothing.
        x.http().get(params, object : Callback.CommonCallback<File> {
            override fun onSuccess(result: File) {
                listener?.downloadPictureResult(0, result.absolutePath)
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                listener?.downloadPictureResult(-1, ex?.message)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    fun shareToFaceBook(type: Int, imgUrl: String) {
        FacebookShare.share(activity, type, imgUrl, REQUEST_SHARE)
    }

    fun uploadFile(type: Int, imgList: List<String>) {
        // UploadImageVM appends presign and confirm straight onto this base URL, and activity!!
        // throws if initActivity was not called.
        val api = activity!!.getString(R.string.upload_api)
        UploadImageVM.upload(api, appId, type, token, imgList) { failed, results ->
            listener?.imageUploadCallback(failed, results)
        }
    }

    fun copyText(activity: Activity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun getDeviceId(activity: Activity): String? =
        Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_LOGIN -> {
                val account = SignIn.getAccount(resultCode, data)
                if (account == null) {
                    // Every null account, whatever the cause, is reported as -1 with this fixed
                    // message.
                    listener?.loginFailed(-1, "login cancelled")
                } else {
                    listener?.loginSuccess(LoginResponseBean(loginType, account.id, account.name, account.email, account.token))
                }
            }
            REQUEST_PHOTO -> {
                val clip = data?.clipData
                // Several picked images arrive as clipData and a single one as data; a null intent
                // gives an empty list.
                val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
                // A cancelled pick and an empty one both report -1 with null.
                if (resultCode != Activity.RESULT_OK || uris.isEmpty()) {
                    listener?.pictureSelectionCallback(-1, null)
                } else {
                    // The first maxPhotos URIs are each copied to the cache within this call, so
                    // listeners get file paths, not content URIs.
                    listener?.pictureSelectionCallback(0, uris.take(maxPhotos).map { copyToCache(it) })
                }
            }
            REQUEST_SHARE -> listener?.shareResult(FacebookShare.getCode(resultCode))
        }
    }

    /** Copies a picked image into the cache, so that uploadFile can read it by its path. */
    private fun copyToCache(uri: Uri): String {
        // Each call makes a new uniquely named file, so picking the same image twice gives two
        // paths.
        val file = File.createTempFile("img", ".jpg", activity!!.cacheDir)
        activity!!.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }
}
