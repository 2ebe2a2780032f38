package com.cyvanix.digital.Bean

/**
 * Holds whether a loading state may be cancelled, plus an optional message.
 */
class LoadingBean(
    val cancelable: Boolean,
    val msg: String = ""
)
