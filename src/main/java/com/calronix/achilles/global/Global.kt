package com.calronix.achilles.global

import com.calronix.achilles.MyApplication
import com.tencent.mmkv.MMKV

/** The install channel, after the application's fallback. */
val channel: String
    get() = MyApplication.channel

val defaultMMKV: MMKV by lazy { MMKV.defaultMMKV() }
