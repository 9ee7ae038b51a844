package com.openvision.come.model

/** The backend's answer envelope: `{"data": ...}`. */
data class ApiResponse<T>(val data: T)
