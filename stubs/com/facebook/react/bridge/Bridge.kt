/* Stand-in for React Native's bridge, which needs Android's native libraries. */
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.lang.reflect.Proxy

interface NativeModule {
    fun getName(): String
}

interface JavaScriptModule

annotation class ReactMethod(val isBlockingSynchronousMethod: Boolean = false)

abstract class ReactContextBaseJavaModule(private val reactContext: ReactApplicationContext) : NativeModule {
    protected fun getCurrentActivity() = reactContext.currentActivity
}

/** The application's context as the modules see it; JavaScript reaches a module by its name. */
class ReactApplicationContext(base: Context) : ContextWrapper(base) {
    val nativeModules = LinkedHashMap<String, NativeModule>()

    /** The arguments of every call that reached JavaScript, oldest first. */
    val emitted = ArrayList<Array<Any?>>()
    var currentActivity: Activity? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : NativeModule> getNativeModule(name: String) = nativeModules[name] as T

    /** Every call on the returned module is printed and kept in emitted, as JavaScript would receive it. */
    fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
            println("[JS] ${method.name} ${args.contentToString()}")
            // Each call is only recorded and printed, returning null, unlike React Native, which
            // sends it on to the JavaScript runtime.
            emitted.add(args)
            null
        })
}

enum class ReadableType { Null, Boolean, Number, String, Map, Array }

private fun typeOf(value: Any?) = when (value) {
    null -> ReadableType.Null
    is Boolean -> ReadableType.Boolean
    is Number -> ReadableType.Number
    is String -> ReadableType.String
    is ReadableMap -> ReadableType.Map
    else -> ReadableType.Array
}

interface ReadableMapKeySetIterator {
    fun hasNextKey(): Boolean
    fun nextKey(): String
}

interface ReadableMap {
    fun keySetIterator(): ReadableMapKeySetIterator
    fun getType(name: String): ReadableType
    fun getBoolean(name: String): Boolean
    fun getDouble(name: String): Double
    fun getString(name: String): String?
    fun getMap(name: String): ReadableMap?
    fun getArray(name: String): ReadableArray?
}

interface WritableMap : ReadableMap {
    fun putString(key: String, value: String?)
}

interface ReadableArray {
    fun size(): Int
    fun getType(index: Int): ReadableType
    fun getBoolean(index: Int): Boolean
    fun getDouble(index: Int): Double
    fun getString(index: Int): String?
    fun getMap(index: Int): ReadableMap?
    fun getArray(index: Int): ReadableArray?
}

object Arguments {
    /**
     * createMap gives a plain JavaOnlyMap in this stub, unlike React Native, which gives a
     * WritableNativeMap.
     */
    @JvmStatic
    fun createMap(): WritableMap = JavaOnlyMap()
}

/** A map as JavaScript hands it over: nested objects are ReadableMap, arrays ReadableArray. */
class JavaOnlyMap : HashMap<String, Any?>(), WritableMap {
    override fun keySetIterator() = object : ReadableMapKeySetIterator {
        val names = keys.iterator()
        override fun hasNextKey() = names.hasNext()
        override fun nextKey() = names.next()
    }

    override fun getType(name: String) = typeOf(get(name))
    override fun getBoolean(name: String) = get(name) as Boolean
    override fun getDouble(name: String) = (get(name) as Number).toDouble()
    override fun getString(name: String) = get(name) as String?
    override fun getMap(name: String) = get(name) as ReadableMap?
    override fun getArray(name: String) = get(name) as ReadableArray?
    override fun putString(key: String, value: String?) {
        put(key, value)
    }
}

/** An array as JavaScript hands it over. */
class JavaOnlyArray(private vararg val items: Any?) : ReadableArray {
    override fun size() = items.size
    override fun getType(index: Int) = typeOf(items[index])
    override fun getBoolean(index: Int) = items[index] as Boolean
    override fun getDouble(index: Int) = (items[index] as Number).toDouble()
    override fun getString(index: Int) = items[index] as String?
    override fun getMap(index: Int) = items[index] as ReadableMap?
    override fun getArray(index: Int) = items[index] as ReadableArray?
}
