/*
 * When the companion initializes, it scans Throwable's public methods once for an addSuppressed
 * method taking exactly one Throwable parameter. It stops at the first match and stores it in
 * addSuppressedMethod, or null when the running platform has no such method.
 */
package app.reflect

import java.lang.reflect.Method

abstract class ThrowableReflect {
    companion object {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var found: Method? = null
            for (candidate in methods) {
                if (candidate!!.name == "addSuppressed") {
                    val parameterTypes = candidate.parameterTypes
                    if ((if (parameterTypes.size == 1) parameterTypes[0] else null) == Throwable::class.java) {
                        found = candidate
                        break
                    }
                }
            }
            addSuppressedMethod = found
            for (method in methods) {
                if (method!!.name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
