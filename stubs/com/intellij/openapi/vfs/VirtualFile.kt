// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.vfs

import java.io.File

/** A file in the IDE's virtual file system. */
class VirtualFile internal constructor(val path: String) {
    /** The file's URL, such as file:///home/a.kt. */
    val url: String
        get() = "file://$path"
}

/** The file system of the local disk. */
class LocalFileSystem private constructor() {
    /** The file at [path], or null when there is none. */
    fun findFileByPath(path: String): VirtualFile? =
        File(path).takeIf { it.exists() }?.let { VirtualFile(it.absolutePath.replace(File.separatorChar, '/')) }

    companion object {
        private val instance = LocalFileSystem()

        @JvmStatic
        fun getInstance(): LocalFileSystem = instance
    }
}
