package com.openvision.come.model

/** Answer to a channel report: the activity code, an optional route and the attribution params to keep. */
data class ChannelConfirmRes(
    val activity: String = "",
    val routePath: String? = null,
    val attributionParent: String? = null,
)
