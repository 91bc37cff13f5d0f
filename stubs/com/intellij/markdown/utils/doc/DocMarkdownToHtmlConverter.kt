// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.markdown.utils.doc

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import org.intellij.markdown.flavours.commonmark.CommonMarkFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.MarkdownParser

/** The IDE's Markdown-to-HTML converter for documentation. */
object DocMarkdownToHtmlConverter {
    /**
     * Converts [markdownText] to HTML with CommonMark. Code blocks without a language are marked as
     * written in [language]; the stand-in does not highlight them.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun convert(project: Project, markdownText: String, language: Language?): String {
        val flavour = CommonMarkFlavourDescriptor()
        val tree = MarkdownParser(flavour).buildMarkdownTreeFromString(markdownText)
        val html = HtmlGenerator(markdownText, tree, flavour).generateHtml()
        // Unlike IntelliJ, this stub never highlights code blocks.
        return if (language == null) html else html.replace("<pre><code>", "<pre><code class=\"language-${language.id}\">")
    }
}
