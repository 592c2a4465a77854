/*
 * Builds one JavaScript event per SDK callback and encodes the outcome in the event name. Code,
 * message and payload are sent as a Gson-serialized UnityNativeBackBean. Each callback picks its
 * name by testing a number against 0, and the shared call method builds and emits the event.
 */
package ai.selravex.app;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.elvator.seaartsdk.bean.UnityNativeBackBean;
import com.elvator.seaartsdk.inland.interfaces.SelraVexInLandSdkListener;

import java.util.Map;

/**
 * Turns inland SDK callbacks into "SelraVexInlandSDKCallback" events for JavaScript.
 */
class MySelraVexInlandSdkListener implements SelraVexInLandSdkListener {

    private Gson gson = new Gson();
    ReactApplicationContext reactContext;

    public MySelraVexInlandSdkListener(ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
    }

    @Override
    public void authResult(int type, Integer code, String msg, String data) {
        System.out.format("[SelraVexInlandSDK] authResult %d %d %s %s", type, code, msg, data);
        // type selects the wx (0) or qq (1) name family and code decides success; any other type
        // emits nothing. Example: type 1 with code 3 sends qqAuthResultFailed with code 3.
        if (type == 0) {
            if (code == 0) {
                call(code, "wxAuthResultSuccess", msg, data);
            } else {
                call(code, "wxAuthResultFailed", msg, data);
            }
        } else if (type == 1) {
            if (code == 0) {
                call(code, "qqAuthResultSuccess", msg, data);
            } else {
                call(code, "qqAuthResultFailed", msg, data);
            }
        }
    }

    @Override
    public void wxPayResult(int type, String msg) {
        System.out.format("[SelraVexInlandSDK] wxPayResult %d %s", type, msg);
        // Here type is the outcome flag and is also sent as the code, so 0 reaches JavaScript as
        // success with code 0, and the payload is an empty string.
        if (type == 0) {
            call(type, "wxPayResultSuccess", msg, "");
        } else {
            call(type, "wxPayResultFailed", msg, "");
        }
    }

    @Override
    public void zfbPayResult(int type, String msg, Map<String, String> data) {
        System.out.format("[SelraVexInlandSDK] zfbPayResult %d %s", type, msg);
        if (type == 0) {
            call(type, "zfbPayResultSuccess", msg, data);
        } else {
            call(type, "zfbPayResultFailed", msg, data);
        }
    }

    private void call(int code, String eventName, String msg, Object data) {
        UnityNativeBackBean unityNativeBackBean = new UnityNativeBackBean(code, msg, eventName, data);
        WritableMap params = Arguments.createMap();
        params.putString("data", gson.toJson(unityNativeBackBean));
        // Gson serializes the bare string with JSON quotes, so JavaScript receives
        // "\"wxPayResultSuccess\"" rather than the plain name and must parse it.
        params.putString("event_name", gson.toJson(eventName));

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("SelraVexInlandSDKCallback", params);
    }
};
