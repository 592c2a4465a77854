/*
 * Bridges JavaScript to the SelraVexManagement singleton and the SuEvent tracker as native module
 * "SelraVexSDK". init starts the manager, registers the listener created in the constructor and
 * binds the current activity. Later calls such as openPhoto and copyText fetch the current
 * activity again. Outcomes come back through the listener or through call, both on one event
 * channel. trackEvent turns its ReadableMap into plain Java collections through two mutually
 * recursive converters.
 */
package ai.selravex.app;

import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.elvator.seaartsdk.SelraVexManagement;
import com.elvator.seaartsdk.bean.UnityNativeBackBean;
import com.elvator.seaartsdk.event.SuEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls go one way into SelraVexManagement. Results come back only as "SelraVexSDKCallback" events,
 * never as return values, except getPhoneNumber.
 */
public class SelraVexSDK extends ReactContextBaseJavaModule {

    private Gson gson = new Gson();
    private ReactApplicationContext reactContext;
    private MySelraVexSdkListener sdkListener;

    public SelraVexSDK(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.sdkListener = new MySelraVexSdkListener(reactContext);
    }

    @Override
    public String getName() {
        return "SelraVexSDK";
    }

    @ReactMethod
    public void init(int appId) {
        System.out.println("[SelraVexSDK] init "+appId);
        // The manager is initialised before the listener is set and the activity is bound; appId
        // is passed as given.
        SelraVexManagement.INSTANCE.init(appId);
        SelraVexManagement.INSTANCE.setSelraVexSdkListener(sdkListener);
        SelraVexManagement.INSTANCE.initActivity(getCurrentActivity());
    }

    @ReactMethod
    public void login(int type) {
        System.out.println("[SelraVexSDK] login "+type);
        SelraVexManagement.INSTANCE.login(type);
    }

    @ReactMethod
    public void openPhoto(int number) {
        System.out.println("[SelraVexSDK] openPhoto "+number);
        SelraVexManagement.INSTANCE.openPhoto(getCurrentActivity(), number);
    }

    @ReactMethod
    public void saveImg(String url) {
        System.out.println("[SelraVexSDK] saveImg "+url);
        SelraVexManagement.INSTANCE.pictureDownload(getCurrentActivity(), url);
    }

    @ReactMethod
    public void share(int type, String imgUrl) {
        System.out.println("[SelraVexSDK] share "+type+" , "+imgUrl);
        SelraVexManagement.INSTANCE.shareToFaceBook(type, imgUrl);
    }

    @ReactMethod
    public void trackEvent(String eventName, ReadableMap parameters) {
        // Parameters are converted first, so an unsupported value type throws before anything is
        // tracked.
        SuEvent.getInstance().trackEvent(reactContext.getApplicationContext(), eventName, convertToMap(parameters));
    }

    @ReactMethod
    public void fireBaseEvent(String eventName, String values) {
        System.out.println("[SelraVexSDK] fireBaseEvent "+eventName+" , "+values);
        // values is forwarded as the raw string, unlike trackEvent's structured map.
        SuEvent.getInstance().fireBaseEvent(eventName, values);
    }

    @ReactMethod
    public void uploadFile(int type, String files) {
        System.out.println("[SelraVexSDK] uploadFile "+type+" , "+files);
        // files must be a JSON array of strings; for example ["/a.png","/b.png"] gives two paths.
        // Every backslash-quote sequence inside an entry is then removed, so a\"b becomes ab.
        String[] fileArray =  gson.fromJson(files, String[].class);
        List<String> imgList = new ArrayList<String>();
        for (int i = 0; i < fileArray.length; i++) {
            String img = fileArray[i].replace("\\\"", "").replace("\\\"", "");
            imgList.add(img);
        }
        SelraVexManagement.INSTANCE.uploadFile(type, imgList);
    }

    @ReactMethod
    public void copyText(String text) {
        System.out.println("[SelraVexSDK] copyText " + text);
        SelraVexManagement.INSTANCE.copyText(getCurrentActivity(), text);
    }

    @ReactMethod
    public void setToken(String token) {
        System.out.println("[SelraVexSDK] setToken");
        SelraVexManagement.INSTANCE.setToken(token);
    }

    @ReactMethod
    public void getDeviceId() {
        String deviceId = SelraVexManagement.INSTANCE.getDeviceId(getCurrentActivity());
        System.out.println("[SelraVexSDK] GetDeviceId: "+deviceId);
        call("GetDeviceId", deviceId);
    }

    private void call(String eventName, String msg) {
        // Always code 0 and no payload; the value travels in the message, and event_name gets the
        // same JSON quoting as the listener's events.
        UnityNativeBackBean unityNativeBackBean = new UnityNativeBackBean(0, msg, eventName, null);

        WritableMap params = Arguments.createMap();
        params.putString("data", gson.toJson(unityNativeBackBean));
        params.putString("event_name", gson.toJson(eventName));

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("SelraVexSDKCallback", params);
    }

    /**
     * Runs synchronously on the JavaScript thread, so the caller gets the string directly.
     * getLine1Number can be null or empty when no number is known.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) reactContext.getSystemService(reactContext.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    private Map<String, Object> convertToMap(ReadableMap readableMap) {
        // Walks every key and copies its value by type; bridge numbers are always read as Double.
        // Example: {count: 3, tags: ["a"], x: null} becomes {count=3.0, tags=[a], x=null}, with
        // the null kept as a HashMap value.
        Map<String, Object> map = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Null:
                    map.put(key, null);
                    break;
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    map.put(key, convertToMap(readableMap.getMap(key)));
                    break;
                case Array:
                    map.put(key, convertToArray(readableMap.getArray(key)));
                    break;
                default:
                    // Reached only for a ReadableType not listed above; the whole conversion then
                    // fails rather than dropping the key.
                    throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
            }
        }
        return map;
    }

    private List<Object> convertToArray(ReadableArray readableArray) {
        // Keeps element order and null entries and recurses into nested maps and arrays, so a
        // JSON-like tree of any depth is rebuilt.
        List<Object> array = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Null:
                    array.add(null);
                    break;
                case Boolean:
                    array.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.add(readableArray.getDouble(i));
                    break;
                case String:
                    array.add(readableArray.getString(i));
                    break;
                case Map:
                    array.add(convertToMap(readableArray.getMap(i)));
                    break;
                case Array:
                    array.add(convertToArray(readableArray.getArray(i)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object at index " + i + ".");
            }
        }
        return array;
    }

    /**
     * These are no-ops; events are emitted whether or not JavaScript has registered listeners.
     */
    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
    }
}
