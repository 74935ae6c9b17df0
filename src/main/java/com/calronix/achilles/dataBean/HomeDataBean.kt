package com.calronix.achilles.dataBean

/** One tile of the movie home: its name, also the search keyword, and its picture. */
class HomeDataBean {
    var name: String? = null
    var drawableRes: Int = 0
}
