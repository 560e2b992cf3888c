/*
 * Finds Throwable's addSuppressed method through reflection once, in the companion initializer,
 * and keeps it for later reflective calls.
 */
package app.reflect

import java.lang.reflect.Method

internal abstract class SuppressedMethodLookup {
    companion object {
        /**
         * Null when no public addSuppressed(Throwable) method exists on the running platform.
         */
        val addSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.methods
            // Both the name and a single Throwable parameter must match.
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // The getSuppressed lookup result is not kept
            methods.firstOrNull { method: Method ->
                method.name == "getSuppressed"
            }
        }
    }
}
