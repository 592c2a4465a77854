/*
 * Each test gets a freshly built MainActivity, the React context from the application's host, and
 * both modules fetched by their registered names, with init already run on each and the inland log
 * on. Modules answer through events recorded in react.emitted. await polls that list while idling
 * the main looper, and answer plays the reply of the screen a module started for a result.
 */
package ai.selravex.app

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Display
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.devio.rn.splashscreen.SplashScreenModule
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowLog
import org.xutils.x
import stub.Analytics
import stub.PayTask
import stub.UploadApiServer
import stub.WXApi
import java.io.File

/** Starts the app as Android does and calls its modules as JavaScript does; results are the events they emit. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var activity: MainActivity
    private lateinit var react: ReactApplicationContext
    private lateinit var sdk: SelraVexSDK
    private lateinit var inland: SelraVexInlandSDK

    @Before
    fun startApp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The context already exists, since MainApplication.onCreate asked for the instance
        // manager.
        react = (activity.application as MainApplication).getReactNativeHost().reactInstanceManager.currentReactContext
        sdk = react.getNativeModule("SelraVexSDK")
        sdk.init(7)
        inland = react.getNativeModule("SelraVexInlandSDK")
        inland.init("wx-1", "qq-1", true)
    }

    @Test
    fun startShowsSplashAndRegistersModules() {
        // The splash is the latest dialog, and the first child of its content is taken as the
        // launch screen's text.
        val splash = ShadowDialog.getLatestDialog()
        val shown = splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        println("[start] splash shows launch_screen: ${shown.text}")
        println("[start] registered: ${react.nativeModules.keys}")
        assertTrue(splash.isShowing)
        assertEquals("SelraVex", shown.text.toString())
        react.getNativeModule<SplashScreenModule>("SplashScreen").hide()
        assertFalse(splash.isShowing)
    }

    @Test
    fun refreshRateIsHighestUnder100Hz() {
        // Modes of 60, 90 and 120 Hz get ids 1 to 3, so 2 is the 90 Hz mode. With only 120 and 144
        // Hz, nothing is under 100, and 0 means no preferred mode.
        assertEquals(2, preferredModeWith(60f, 90f, 120f))
        assertEquals(0, preferredModeWith(120f, 144f))
    }

    /** Starts the app on a display with these rates (mode ids 1, 2, ...); returns the window's preferred mode. */
    private fun preferredModeWith(vararg rates: Float): Int {
        val modes = rates.mapIndexed { i, rate ->
            ShadowDisplayManager.ModeBuilder.modeBuilder(i + 1).setWidth(1080).setHeight(2400).setRefreshRate(rate).build()
        }
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, *modes.toTypedArray())
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().window.attributes.preferredDisplayModeId
    }

    @Test
    fun initStartsXUtils() {
        // Clearing xUtils' static app field by reflection shows that this init call, not the one
        // in startApp, sets it.
        x.Ext::class.java.getDeclaredField("app").apply { isAccessible = true }.set(null, null)
        sdk.init(7)
        assertSame(activity.application, x.app())
    }

    @Test
    fun loginAnswersSuccessOrFailure() {
        sdk.login(0)
        assertEquals("com.google.android.gms.auth.SIGN_IN", answer(RESULT_OK, Intent().putExtra("id", "g-1")).action)
        assertEquals("g-1", await("LoginSuccess").getAsJsonObject("data")["userId"].asString)

        sdk.login(1)
        // A cancelled Facebook sign-in with no data must emit LoginFailed with code -1.
        assertEquals("com.facebook.LOGIN", answer(RESULT_CANCELED, null).action)
        assertEquals(-1, await("LoginFailed")["code"].asInt)
    }

    @Test
    fun openPhotoGivesAtMostNumberOfPaths() {
        // With a limit of 2 and three picks, only A and B return. The paths are cache copies, so
        // the files are compared by content.
        sdk.openPhoto(2)
        val picked = ClipData.newRawUri("", Uri.fromFile(file("A")))
        picked.addItem(ClipData.Item(Uri.fromFile(file("B"))))
        picked.addItem(ClipData.Item(Uri.fromFile(file("C"))))
        // The picker intent must allow multiple selection, since the limit is above 1.
        assertTrue(answer(RESULT_OK, Intent().apply { clipData = picked }).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        assertEquals(listOf("A", "B"), await("SelectImg").getAsJsonArray("data").map { File(it.asString).readText() })

        sdk.openPhoto(1)
        // A cancelled pick without data must emit PictureSelectionFailed.
        answer(RESULT_CANCELED, null)
        await("PictureSelectionFailed")
    }

    @Test
    fun uploadFileAndSaveImgBack() {
        val api = activity.getString(R.string.upload_api)
        // The upload server is started on the port taken from the upload_api resource.
        val server = UploadApiServer(Uri.parse(api).port)
        try {
            val a = file("A").path
            val b = file("B").path
            sdk.setToken("t-1")
            // Paths go in as a JSON array string; with both files present, UploadSuccess carries
            // each image's path and url.
            sdk.uploadFile(0, """["$a","$b"]""")
            for (image in await("UploadSuccess").getAsJsonArray("data").map { it.asJsonObject }) {
                // Each uploaded url is downloaded back, and the saved file must match its source's
                // content.
                sdk.saveImg(image["url"].asString)
                val saved = await("DownloadImgSuccess")["msg"].asString
                assertEquals(File(image["path"].asString).readText(), File(saved).readText())
            }
            sdk.saveImg(api + "files/none")
            assertEquals("Not Found", await("DownloadImgFailed")["msg"].asString)

            // Clearing the log makes the missing-file message the first SelraVexSDK entry.
            ShadowLog.clear()
            // The first path does not exist while the second uploads, so the event is UploadFailed
            // and only the second image has a url.
            sdk.uploadFile(1, """["$a.missing","$b"]""")
            val partly = await("UploadFailed").getAsJsonArray("data").map { it.asJsonObject.has("url") }
            assertEquals(listOf(false, true), partly)
            assertTrue(ShadowLog.getLogsForTag("SelraVexSDK")[0].msg.startsWith("此文件不存在"))

            sdk.setToken(null)
            sdk.uploadFile(0, """["$a"]""")
            assertFalse(await("UploadFailed").getAsJsonArray("data")[0].asJsonObject.has("url"))
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun shareGivesItsCode() {
        sdk.share(0, "http://localhost/a.png")
        assertEquals("com.facebook.SHARE", answer(RESULT_OK, null).action)
        assertEquals(0, await("ShareFinished")["code"].asInt)
    }

    @Test
    fun trackEventAndFireBaseEventReachAnalytics() {
        val nested = JavaOnlyMap().apply { put("k", "v") }
        val params = JavaOnlyMap()
        // The params cover every bridge type: number, boolean, null, a nested map and an array
        // holding several kinds.
        params.putAll(mapOf("n" to 3, "b" to true, "z" to null, "m" to nested, "a" to JavaOnlyArray(1, "two", null, nested)))
        sdk.trackEvent("open", params)
        // Numbers are expected as Double, the type ReadableMap hands out through getDouble, and
        // nested maps and arrays as plain maps and lists.
        val expected = mapOf("n" to 3.0, "b" to true, "z" to null, "m" to mapOf("k" to "v"), "a" to listOf(1.0, "two", null, mapOf("k" to "v")))
        assertEquals("open" to expected, Analytics.received.last())

        sdk.fireBaseEvent("buy", "{}")
        assertEquals("buy" to "{}", Analytics.received.last())
    }

    @Test
    fun copyTextDeviceIdAndPhoneNumber() {
        sdk.copyText("hello")
        assertEquals("hello", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        // The device id comes back as a GetDeviceId event, not as a return value.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        sdk.getDeviceId()
        assertEquals("dev-1", await("GetDeviceId")["msg"].asString)

        // The number is set as the line-1 number on TelephonyManager's shadow and read straight
        // back as phoneNumber.
        shadowOf(react.getSystemService(TelephonyManager::class.java)).setLine1Number("+15550100")
        assertEquals("+15550100", sdk.phoneNumber)
        // The bridge hands JavaScript a return value only from a synchronous method.
        assertTrue(sdk.javaClass.getMethod("getPhoneNumber").getAnnotation(ReactMethod::class.java).isBlockingSynchronousMethod)
    }

    @Test
    fun inlandInitSwitchesTheLog() {
        ShadowLog.clear()
        // Only entries written by init count here: false must write none under SelraVexSDK, and
        // true at least one.
        inland.init("wx-1", "qq-1", false)
        assertTrue(ShadowLog.getLogsForTag("SelraVexSDK").isEmpty())
        inland.init("wx-1", "qq-1", true)
        assertFalse(ShadowLog.getLogsForTag("SelraVexSDK").isEmpty())
    }

    @Test
    fun weChatLoginAnswersSuccessOrFailure() {
        inland.authLogin(0)
        // WeChat login must start a screen carrying the registered app id wx-1.
        assertEquals("wx-1", shadowOf(activity).nextStartedActivity.getStringExtra("appId"))
        // handleIntent plays WeChat's reply: errCode 0 with code c-1 gives wxAuthResultSuccess
        // with c-1 as data, and errCode -2 gives wxAuthResultFailed.
        WXApi.handleIntent(Intent().putExtra("errCode", 0).putExtra("code", "c-1"))
        assertEquals("c-1", await("wxAuthResultSuccess")["data"].asString)

        inland.authLogin(0)
        WXApi.handleIntent(Intent().putExtra("errCode", -2))
        await("wxAuthResultFailed")
    }

    @Test
    fun qqLoginAnswersThroughActivityResult() {
        inland.authLogin(1)
        // A result under an unrelated request code, 42, must not count as QQ's answer, so nothing
        // is emitted.
        activity.onActivityResult(42, RESULT_OK, Intent().putExtra("response", "{}"))
        assertTrue(react.emitted.isEmpty())
        assertEquals("qq-1", answer(RESULT_OK, Intent().putExtra("response", "o-1")).getStringExtra("appId"))
        assertEquals("o-1", await("qqAuthResultSuccess")["data"].asString)

        inland.authLogin(1)
        answer(RESULT_CANCELED, null)
        await("qqAuthResultFailed")
    }

    @Test
    fun alipayIsUnpaidUnlessSetPaid() {
        inland.alipay("order=1")
        // Unless PayTask.paid is set, the status is 6001, not 9000, so the payment is reported as
        // failed.
        assertEquals("6001", await("zfbPayResultFailed").getAsJsonObject("data")["resultStatus"].asString)

        // paid is shared static state, so finally resets it for the other tests.
        PayTask.paid = true
        try {
            inland.alipay("order=2")
            assertEquals("order=2", await("zfbPayResultSuccess").getAsJsonObject("data")["result"].asString)
        } finally {
            PayTask.paid = false
        }
    }

    /** Runs the main looper until an event of that name was emitted, takes it and returns its data. */
    private fun await(eventName: String): JsonObject {
        // Gives up after 1000 rounds with 10 ms sleeps, which is at least 10 seconds in all.
        repeat(1000) {
            // it[1] is emit's data argument, and event_name holds the name JSON-encoded, hence the
            // quotes.
            val event = react.emitted.map { it[1] as JavaOnlyMap }.find { it["event_name"] == "\"$eventName\"" }
            if (event != null) {
                // Removing the event by identity makes a later await for the same name wait for a
                // new event.
                react.emitted.removeIf { it[1] === event }
                return JsonParser.parseString(event["data"] as String).asJsonObject
            }
            // Idling runs callbacks posted to the main thread, such as the result zfbPay sends
            // through runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("no $eventName event")
    }

    /** Answers the screen last started for a result, as the other app would; returns what was started. */
    private fun answer(resultCode: Int, data: Intent?): Intent {
        // Each call consumes the next screen started for a result, so calls must match starts one
        // to one.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(started, resultCode, data)
        return started
    }

    private fun file(content: String) = File.createTempFile("img", ".png", activity.cacheDir).apply { writeText(content) }
}
