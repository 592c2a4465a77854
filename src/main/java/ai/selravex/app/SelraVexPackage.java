/*
 * Package listed by MainApplication's host. Each call makes fresh SelraVexSDK and
 * SelraVexInlandSDK instances bound to the given React context.
 */
package ai.selravex.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's two modules with React Native.
 */
public class SelraVexPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new SelraVexSDK(reactContext), new SelraVexInlandSDK(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // With no view managers, the package adds no native UI components, only modules.
        return Collections.emptyList();
    }
}
