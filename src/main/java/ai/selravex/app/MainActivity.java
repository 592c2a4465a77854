/*
 * Hosts the React Native UI. It names the JavaScript root component and builds a delegate whose
 * Fabric and concurrent-rendering flags come from DefaultNewArchitectureEntryPoint. On creation it
 * shows the splash screen and then asks the window for a display mode. Every activity result goes
 * to React Native first and then to both SDK manager singletons, with no filtering by request
 * code.
 */
package ai.selravex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.elvator.seaartsdk.SelraVexManagement;
import com.elvator.seaartsdk.inland.SelraVexInlandManagement;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {
    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the name the JavaScript side registers with AppRegistry, or nothing renders.
        return "SelraVex";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. We use {@link
     * DefaultReactActivityDelegate} which allows you to enable New Architecture with a single flag.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(
            this,
            getMainComponentName(),
            DefaultNewArchitectureEntryPoint.getFabricEnabled(),
            DefaultNewArchitectureEntryPoint.getConcurrentReactEnabled()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the activity window exists before the splash screen and the display mode
        // are applied to it.
        super.onCreate(savedInstanceState);
        SplashScreen.show(MainActivity.this, true);
        changeRefreshRate();
    }
    // Picks the highest supported refresh rate below 100 Hz.
    private void changeRefreshRate() {
        // Display.Mode and getSupportedModes exist from API 23, so older devices keep their
        // default rate. Example: modes of 60, 90 and 120 Hz pick 90, since 120 fails the below-100
        // test. Modes of only 120 and 144 leave targetMode null and change nothing. The strict
        // greater-than keeps the first listed mode when several share the top rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode[] supportedModes = getDisplayModes();
            if (supportedModes.length > 0) {
                float maxRate = 0f;
                Display.Mode targetMode = null;
                for(int i=0; i < supportedModes.length; i++) {
                    Display.Mode supportedMode = supportedModes[i];
                    float rate = supportedMode.getRefreshRate();
                    if (rate > maxRate && rate < 100) {
                        targetMode = supportedMode;
                        maxRate = rate;
                    }
                }
                if (targetMode != null) {
                    setMode(this, targetMode);
                }
            }
        }
    }

    private Display.Mode[] getDisplayModes() {
        // Activity.getDisplay() exists from API 30, so earlier versions fall back to the window
        // manager's default display.
        Display display = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? getDisplay() : getWindowManager().getDefaultDisplay();
        return display.getSupportedModes();
    }
    private void setMode(Activity activity, Display.Mode targetMode) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Changing the params object has no effect until it is passed back through setAttributes,
        // which makes the window re-apply its attributes.
        attr.preferredDisplayModeId = targetMode.getModeId();
        window.setAttributes(attr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SelraVexManagement.INSTANCE.onActivityResult(requestCode, resultCode, data);
        SelraVexInlandManagement.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }
}
