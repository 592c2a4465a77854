/*
 * Singleton that forwards events to Analytics: trackEvent passes the name and map and ignores
 * context, while fireBaseEvent passes a string.
 */
package com.elvator.seaartsdk.event

import android.content.Context
import stub.Analytics

/** Hands events to the analytics services. */
object SuEvent {
    @JvmStatic
    fun getInstance() = this

    fun trackEvent(context: Context, eventName: String, values: Map<String, Any?>) = Analytics.logEvent(eventName, values)

    fun fireBaseEvent(eventName: String, values: String?) = Analytics.logEvent(eventName, values)
}
