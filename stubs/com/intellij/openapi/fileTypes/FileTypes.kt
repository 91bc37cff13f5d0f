// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.fileTypes

import com.intellij.lang.Language
import java.util.concurrent.ConcurrentHashMap

/** A kind of file, known by its extension. */
interface FileType {
    val defaultExtension: String
}

/**
 * A file type of a [language]; it is known to [FileTypeManager] under its extension once created.
 */
abstract class LanguageFileType protected constructor(
    val language: Language,
    override val defaultExtension: String,
) : FileType {
    init {
        FileTypeManager.getInstance().types[defaultExtension] = this
    }
}

/** The language of plain text files. */
class PlainTextLanguage private constructor() : Language("TEXT") {
    companion object {
        @JvmField
        val INSTANCE = PlainTextLanguage()
    }
}

/**
 * Maps file extensions to the file types that are known.
 */
class FileTypeManager private constructor() {
    internal val types = ConcurrentHashMap<String, FileType>()

    /** The file type for [extension], or null when none is known. */
    fun getFileTypeByExtension(extension: String): FileType? = types[extension]

    /** The first known file type of [language]. */
    fun findFileTypeByLanguage(language: Language): LanguageFileType? =
        types.values.filterIsInstance<LanguageFileType>().firstOrNull { it.language == language }

    companion object {
        private val instance = FileTypeManager()

        @JvmStatic
        fun getInstance(): FileTypeManager = instance
    }
}
