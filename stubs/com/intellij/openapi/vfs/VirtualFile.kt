// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.vfs

/** A file in the IDE's virtual file system. */
class VirtualFile internal constructor(val path: String)
