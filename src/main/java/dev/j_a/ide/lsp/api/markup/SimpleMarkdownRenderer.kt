/*
 * Renders Markdown through the IDE's documentation converter, which receives a language resolved
 * from the explicit language or else the file extension.
 */
package dev.j_a.ide.lsp.api.markup

import com.intellij.lang.Language
import com.intellij.markdown.utils.doc.DocMarkdownToHtmlConverter
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions

/**
 * Renders Markdown with IntelliJ's documentation Markdown-to-HTML converter.
 */
object SimpleMarkdownRenderer : MarkupRenderer {
    override fun convertMarkdownToHtml(
        project: Project,
        sourceLanguage: Language?,
        sourceFileExtension: String?,
        markdown: String,
    ): String {
        // The PSI and file-type lookups here need read access, so the method fails fast when
        // called outside a read action.
        ThreadingAssertions.assertReadAccess()
        // An explicit language wins; otherwise the extension is mapped to a file type, and only a
        // LanguageFileType yields a language, so unknown extensions give null.
        val fallbackLanguage =
            sourceLanguage ?: sourceFileExtension?.let { (FileTypeManager.getInstance().getFileTypeByExtension(it) as? LanguageFileType)?.language }
        return DocMarkdownToHtmlConverter.convert(project, markdown, fallbackLanguage)
    }
}
