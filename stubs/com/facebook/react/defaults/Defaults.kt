/* Stand-in for React Native: the old architecture only. */
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/**
 * Both flags are ignored in this stub, unlike React Native.
 */
class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String?, fabricEnabled: Boolean, concurrentReactEnabled: Boolean) :
    ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
    @JvmStatic
    fun getFabricEnabled() = false

    @JvmStatic
    fun getConcurrentReactEnabled() = false
}
