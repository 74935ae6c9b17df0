package com.dalvorix.sdk.config

/** The Kuaishou app and ad slots KsAdHelper loads from. */
data class KsAdConfig(
    val appId: String,
    val appName: String,
    val splashId: Long,
    val interstitialId: Long,
    val rewardId: Long,
    val feedId: Long
)

/** The GDT app and ad slots TencentAdHelper loads from. */
data class TencentAdConfig(
    val appId: String,
    val splashId: String?,
    val interstitialId: String?,
    val rewardId: String?,
    val bannerId: String?
)
