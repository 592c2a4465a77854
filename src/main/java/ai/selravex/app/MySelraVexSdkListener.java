/*
 * Maps each SDK callback to a fixed event name. It forwards code, message and payload through
 * call, which wraps them in a UnityNativeBackBean, serializes it with Gson and emits it. Callbacks
 * that branch on a code send a Success-type name for 0 and a Failed-type name otherwise; the
 * others always use one name. Payloads differ per event: the login bean, a list of picked paths,
 * upload results, a string, or nothing.
 */
package ai.selravex.app;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.elvator.seaartsdk.bean.LoginResponseBean;
import com.elvator.seaartsdk.bean.UnityNativeBackBean;
import com.elvator.seaartsdk.bean.UploadImgBean;
import com.elvator.seaartsdk.interfaces.SelraVexSdkListener;

import java.util.List;

/**
 * Turns global SDK callbacks into "SelraVexSDKCallback" events. SelraVexSDK.call emits on the same
 * channel, so JavaScript must tell the sources apart by event_name.
 */
class MySelraVexSdkListener implements SelraVexSdkListener {

    private Gson gson = new Gson();
    ReactApplicationContext reactContext;

    public MySelraVexSdkListener(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    @Override
    public void loginSuccess(LoginResponseBean loginResponseBean) {
        System.out.println("[SelraVexSDK] loginSuccess");
        // Success is reported with code 0 and an empty message, and the login bean becomes the
        // nested payload.
        call(0, "LoginSuccess", "", loginResponseBean);
    }

    @Override
    public void loginFailed(Integer code, String msg) {
        System.out.println("[SelraVexSDK] loginFailed");
        call(code, "LoginFailed", msg, null);
    }

    @Override
    public void downloadPictureResult(int code, String msg) {
        System.out.println(String.format("图片下载结果：%d>>>msg:%s", code, msg));
        if (code == 0) {
            call(code, "DownloadImgSuccess", msg, null);
        } else {
            call(code, "DownloadImgFailed", msg, null);
        }
    }

    @Override
    public void shareResult(int code) {
        System.out.println(String.format("分享结果返回：%s", code));
        call(code, "ShareFinished", "", null);
    }

    @Override
    public void pictureSelectionCallback(int code, List<String> data) {
        System.out.println(String.format("图片选择返回%s", code));
        // Only a successful pick carries the path list; a failed pick sends no payload.
        if (code == 0) {
            call(code, "SelectImg", "", data);
        } else {
            call(code, "PictureSelectionFailed", "", null);
        }
    }

    @Override
    public void imageUploadCallback(int code, List<UploadImgBean> results) {
        System.out.println(String.format("完成图片上传操作 failedNumber:%d>>>>result:%s", code, results));
        // The outcome reaches JavaScript through the event name: any non-zero code selects
        // UploadFailed, and both branches still forward the result list.
        if (code == 0) {
            call(0, "UploadSuccess", "", results);
        } else {
            call(0, "UploadFailed", "", results);
        }
    }

    @Override
    public void paySuccess(String from) {
        // The from string travels as the payload here, while payFailed below sends it as the
        // message with no payload.
        call(0, "onStarPaySuccess", "", from);
    }

    @Override
    public void payFailed(Integer code, String from) {
        call(code, "onStarPayFailed", from, null);
    }

    @Override
    public void googleVerifyResult(Integer code, String msg, String from) {
        // Only code and msg are forwarded; from is not included in the event.
        call(code, "googleVerifyResult", msg, null);
    }

    @Override
    public void queryPurchaseHistory(Integer code, String msg, String from) {
        call(code, "queryPurchaseHistory", msg, from);
    }

    @Override
    public void deletePictureResult(Integer code, String msg, String from) {
        call(code, "deletePictureResult", msg, from);
    }

    /**
     * Takes a boxed code so Integer callbacks pass straight through. event_name is JSON-encoded
     * too and arrives with surrounding quotes.
     */
    private void call(Integer code, String eventName, String msg, Object data) {
        UnityNativeBackBean unityNativeBackBean = new UnityNativeBackBean(code, msg, eventName, data);
        WritableMap params = Arguments.createMap();
        params.putString("data", gson.toJson(unityNativeBackBean));
        params.putString("event_name", gson.toJson(eventName));

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("SelraVexSDKCallback", params);
    }
};
