// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.util.concurrency

import com.intellij.openapi.application.ApplicationManager

/** Checks of the thread a call runs on. */
object ThreadingAssertions {
    /** Throws when the calling thread is not inside a read action. */
    @JvmStatic
    fun assertReadAccess() {
        check(ApplicationManager.getApplication().isReadAccessAllowed) { "Read access is allowed from inside read-action only" }
    }
}
