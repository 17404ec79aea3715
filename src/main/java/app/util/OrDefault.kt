@file:JvmName("OrDefault")

package app.util

/** The value, or [default] when it is null. */
fun <T : Any> T?.orDefault(default: T): T = this ?: default
