// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.lang

import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.LanguageFileType
import java.util.concurrent.ConcurrentHashMap

/**
 * A language known to the IDE; it is registered under its [id] when it is created.
 */
abstract class Language protected constructor(val id: String) {
    init {
        // Duplicate ids overwrite here; the IntelliJ Platform throws instead.
        registered[id] = this
    }

    /** The file type whose language this is, if one is known. */
    val associatedFileType: LanguageFileType?
        get() = FileTypeManager.getInstance().findFileTypeByLanguage(this)

    override fun toString() = "Language: $id"

    companion object {
        private val registered = ConcurrentHashMap<String, Language>()

        @JvmStatic
        fun findLanguageByID(id: String?): Language? = id?.let { registered[it] }

        @JvmStatic
        fun getRegisteredLanguages(): Collection<Language> = registered.values.toList()
    }
}
