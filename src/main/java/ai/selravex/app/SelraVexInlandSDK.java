/*
 * Exposes the inland SDK to JavaScript as native module "SelraVexInlandSDK" and forwards each call
 * to the SelraVexInlandManagement singleton. None of its methods returns a value; outcomes come
 * back as events from the listener built in the constructor.
 */
package ai.selravex.app;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.elvator.seaartsdk.inland.SelraVexInlandManagement;

public class SelraVexInlandSDK extends ReactContextBaseJavaModule {

    private Gson gson = new Gson();
    private ReactApplicationContext reactContext;
    private MySelraVexInlandSdkListener sdkListener;
    public SelraVexInlandSDK(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // One listener per module instance, reused by every init call.
        this.sdkListener = new MySelraVexInlandSdkListener(reactContext);
    }

    @Override
    public String getName() {
        return "SelraVexInlandSDK";
    }

    @ReactMethod
    public void init(String weChatId, String QQId, boolean isLog) {
        System.out.format("[SelraVexInlandSDK] init %s %s", weChatId, QQId);
        SelraVexInlandManagement.INSTANCE.isShowLog(isLog);
        SelraVexInlandManagement.INSTANCE.setAppIds(weChatId, QQId);
        SelraVexInlandManagement.INSTANCE.init(getCurrentActivity());
        SelraVexInlandManagement.INSTANCE.setSelraVexInlandSdkListener(sdkListener);
    }

    @ReactMethod
    public void authLogin(int type) {
        System.out.format("[SelraVexInlandSDK] authLogin %d", type);
        SelraVexInlandManagement.INSTANCE.authLogin(type);
    }

    @ReactMethod
    public void alipay(String data) {
        SelraVexInlandManagement.INSTANCE.zfbPay(data);
    }

      @ReactMethod
  public void addListener(String eventName) {
    // Keep: Required for RN built in Event Emitter Calls.
  }

  @ReactMethod
  public void removeListeners(Integer count) {
    // Keep: Required for RN built in Event Emitter Calls.
  }
}
