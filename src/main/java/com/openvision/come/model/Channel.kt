package com.openvision.come.model

/** assets/channel.json: the install channel's key. */
data class Channel(val fb_key: String? = null)
