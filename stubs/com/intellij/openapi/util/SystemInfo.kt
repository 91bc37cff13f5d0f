// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.util

/** Facts about the operating system, read from the os.name and os.version properties. */
object SystemInfo {
    @JvmField
    val isWin10OrNewer: Boolean = System.getProperty("os.name").startsWith("Windows") &&
        (System.getProperty("os.version").substringBefore('.').toIntOrNull() ?: 0) >= 10
}
