// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.application

/**
 * The running IDE application.
 */
class Application internal constructor() {
    /**
     * Per-thread count, unlike IntelliJ's shared read-write lock.
     */
    private val readActions = ThreadLocal.withInitial { 0 }

    /** True only while the IDE runs its own tests. */
    val isUnitTestMode: Boolean = false

    /** Whether the calling thread is inside a read action. */
    val isReadAccessAllowed: Boolean
        get() = readActions.get() > 0

    /** Runs [action] inside a read action and gives its result. */
    fun <T> runReadAction(action: () -> T): T {
        readActions.set(readActions.get() + 1)
        try {
            return action()
        } finally {
            readActions.set(readActions.get() - 1)
        }
    }
}

object ApplicationManager {
    private val application = Application()

    @JvmStatic
    fun getApplication(): Application = application
}
