/* Stand-in for React Native. */
package com.facebook.react.uimanager

abstract class ViewManager
