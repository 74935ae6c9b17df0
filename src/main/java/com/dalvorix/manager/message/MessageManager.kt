package com.dalvorix.manager.message

import android.util.Log

/** The app's event bus; 30002 says an interstitial was shown, with the screen's tag. */
object MessageManager {
    @JvmStatic
    fun post(what: Int, obj: Any?) {
        Log.i("MessageManager", "$what $obj")
    }
}
