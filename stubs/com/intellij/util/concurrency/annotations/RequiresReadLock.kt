// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.util.concurrency.annotations

/** The annotated method must be called inside a read action. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class RequiresReadLock
