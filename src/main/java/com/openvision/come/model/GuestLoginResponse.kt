package com.openvision.come.model

/** Guest login result; loginStatus 1 = guest, 2 = black user, 3 = non-guest, 5 = human verification needed. */
data class GuestLoginResponse(
    val uid: String? = null,
    val accessToken: String? = null,
    val loginStatus: Int = 0,
    val routePath: String? = null,
)
