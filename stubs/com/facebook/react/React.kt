/* Stand-in for React Native, whose bridge and JavaScript runtime need Android's native libraries. */
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

interface ReactApplication {
    fun getReactNativeHost(): ReactNativeHost
}

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
    fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager>
}

/** Holds the application's one ReactInstanceManager, made on first use from the listed packages. */
abstract class ReactNativeHost(private val application: Application) {
    protected abstract fun getPackages(): List<ReactPackage>

    val reactInstanceManager by lazy { ReactInstanceManager(application, getPackages()) }
}

/** Makes the one ReactApplicationContext and the native modules of every package. */
class ReactInstanceManager(context: Context, packages: List<ReactPackage>) {
    val currentReactContext = ReactApplicationContext(context)

    init {
        for (module in packages.flatMap { it.createNativeModules(currentReactContext) }) {
            currentReactContext.nativeModules[module.getName()] = module
        }
        println("[React] native modules: ${currentReactContext.nativeModules.keys}")
    }

    fun onHostResume(activity: Activity) {
        currentReactContext.currentActivity = activity
    }
}

abstract class ReactActivity : Activity() {
    protected open fun getMainComponentName(): String? = null

    protected open fun createReactActivityDelegate() = ReactActivityDelegate(this, getMainComponentName())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createReactActivityDelegate().onCreate()
    }
}

/** Hands the activity to the React instance, where JavaScript would run the main component. */
open class ReactActivityDelegate(private val activity: ReactActivity, private val mainComponentName: String?) {
    fun onCreate() {
        (activity.application as ReactApplication).getReactNativeHost().reactInstanceManager.onHostResume(activity)
        println("[React] running $mainComponentName")
    }
}
