package dev.j_a.ide.lsp.api.markup

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresReadLock

/**
 * Converts Markdown to HTML using a host [Project] and source language / extension hints.
 */
interface MarkupRenderer {
    /**
     * Callers must hold read access; either hint may be null when the source is unknown.
     */
    @RequiresReadLock
    fun convertMarkdownToHtml(
        project: Project,
        sourceLanguage: Language?,
        sourceFileExtension: String?,
        markdown: String,
    ): String
}
