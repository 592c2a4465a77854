/*
 * Exposes a static initializeFlipper hook that accepts its arguments and does nothing.
 */
package ai.selravex.app;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {    
  }
}
