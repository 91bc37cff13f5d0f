/*
 * Converts Markdown to HTML with the CommonMark parser. When documentation code-block highlighting
 * is enabled, it swaps in providers for fenced and indented code that collect each block's text
 * and pass it to renderCodeBlock. That method picks a language and file name, builds a PSI file
 * from the snippet and colors it as HTML using the global editor scheme, and wrapCodeBlock puts
 * the result in a pre/code element. Subclasses can rewrite the Markdown first through
 * prepareMarkdown or change block rendering by overriding renderCodeBlock. Each call builds a
 * fresh flavour descriptor, so the settings check and the source hints apply per conversion.
 */
package dev.j_a.ide.lsp.api.markup

import com.intellij.lang.Language
import com.intellij.lang.documentation.DocumentationSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.richcopy.HtmlSyntaxInfoUtil
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.psi.PsiFileFactory
import com.intellij.util.concurrency.ThreadingAssertions
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.commonmark.CommonMarkFlavourDescriptor
import org.intellij.markdown.html.GeneratingProvider
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser
import java.net.URI

/**
 * Markdown → HTML with code fences highlighted using lexer + [HtmlSyntaxInfoUtil] (documentation-style).
 */
open class SyntaxColoringMarkdownRenderer : MarkupRenderer {
    /**
     * Ready-made instance for callers that need no overrides.
     */
    object Default : SyntaxColoringMarkdownRenderer()

    /**
     * Hook for subclasses to rewrite Markdown before parsing (optional).
     */
    open fun prepareMarkdown(markdown: String): String = markdown

    /**
     * Full renderer from [markdown] to HTML body (CommonMark flavour).
     */
    override fun convertMarkdownToHtml(
        project: Project,
        sourceLanguage: Language?,
        sourceFileExtension: String?,
        markdown: String,
    ): String {
        // Rendering code blocks creates PSI files, which requires read access.
        ThreadingAssertions.assertReadAccess()
        // The prepared text is passed to both the parser and the generator because AST nodes hold
        // offsets into that exact string.
        val markdownContent = prepareMarkdown(markdown)
        // Built per call so the code-block providers capture this call's project and source hints.
        val flavourDescriptor = createMarkdownFlavour(project, sourceLanguage, sourceFileExtension)
        val parsedTree = MarkdownParser(flavourDescriptor).buildMarkdownTreeFromString(markdownContent)
        return HtmlGenerator(markdownContent, parsedTree, flavourDescriptor).generateHtml()
    }

    /**
     * Renders a single code block into [target].
     */
    protected open fun renderCodeBlock(
        target: StringBuilder,
        project: Project,
        sourceLanguage: Language?,
        sourceFileExtension: String?,
        languageId: String?,
        codeBlock: CharSequence,
    ): StringBuilder {
        // Resolution order: exact language ID, then an ID equal ignoring case, then the document's
        // source language, then plain text. A null languageId matches no ID, so indented blocks
        // fall straight through to the source language.
        val language =
            languageId?.let { Language.findLanguageByID(it) }
                ?: Language.getRegisteredLanguages().firstOrNull { it.id.equals(languageId, ignoreCase = true) }
                ?: sourceLanguage
                ?: PlainTextLanguage.INSTANCE

        // A given source extension yields a name like "_.kt" for the PSI file. Otherwise the
        // language's default extension is used; a null result selects the name-less
        // createFileFromText overload below.
        val filename =
            sourceFileExtension?.let { "_.$it" }
                ?: language.associatedFileType?.defaultExtension

        // The shared target builder is returned, so the provider's callback gets the highlighted
        // HTML as its CharSequence.
        return target.appendHighlightedByLexerAndEncodedAsHtmlCodeSnippet(
            project = project,
            filename = filename,
            language = language,
            codeSnippet = codeBlock,
        )
    }

    /**
     * With highlighting disabled, the stock descriptor is used and code blocks render with the
     * library's default providers.
     */
    private fun createMarkdownFlavour(
        project: Project,
        sourceLanguage: Language?,
        sourceFileExtension: String?,
    ): CommonMarkFlavourDescriptor =
        if (DocumentationSettings.isHighlightingOfCodeBlocksEnabled()) {
            // The anonymous subclass only overrides provider creation, so all other CommonMark
            // behaviour stays unchanged.
            object : CommonMarkFlavourDescriptor() {
                override fun createHtmlGeneratingProviders(
                    linkMap: LinkMap,
                    baseURI: URI?,
                ) = super.createHtmlGeneratingProviders(linkMap, baseURI).toMutableMap().apply {
                    // Replaces the default fenced-code provider; the fence's language tag becomes
                    // the languageId.
                    put(
                        MarkdownElementTypes.CODE_FENCE,
                        MarkdownCodeFenceGeneratingProvider(project) { language, codeChunk ->
                            renderCodeBlock(
                                target = StringBuilder(),
                                project = project,
                                sourceLanguage = sourceLanguage,
                                sourceFileExtension = sourceFileExtension,
                                languageId = language,
                                codeBlock = codeChunk,
                            )
                        },
                    )
                    // Indented code blocks carry no language tag, so languageId is null and
                    // resolution relies on the source hints.
                    put(
                        MarkdownElementTypes.CODE_BLOCK,
                        MarkdownCodeBlockGeneratingProvider(project) { codeChunk ->
                            renderCodeBlock(
                                target = StringBuilder(),
                                project = project,
                                sourceLanguage = sourceLanguage,
                                sourceFileExtension = sourceFileExtension,
                                languageId = null,
                                codeBlock = codeChunk,
                            )
                        },
                    )
                }
            }
        } else {
            CommonMarkFlavourDescriptor()
        }

    /**
     * Appends nothing for an empty snippet, which leaves an empty pre/code element after wrapping.
     */
    private fun StringBuilder.appendHighlightedByLexerAndEncodedAsHtmlCodeSnippet(
        project: Project,
        filename: String?,
        language: Language,
        codeSnippet: CharSequence?,
        doTrimIndent: Boolean = false,
    ): StringBuilder {
        // A null snippet is treated as empty.
        val originalCodeSnippet = codeSnippet?.toString().orEmpty()
        val reindentedCodeSnippet = if (doTrimIndent) originalCodeSnippet.trimIndent() else originalCodeSnippet
        // Tabs become four spaces before coloring; the range passed to getHtmlContent is measured
        // on this converted text.
        val replacedTabsCodeSnippet = reindentedCodeSnippet.replace("\t", "    ")

        if (replacedTabsCodeSnippet.isNotEmpty()) {
            @Suppress("28e0916a-b309-4ff0-9b6d-6b164ddf231d")
            val file =
                if (filename != null) {
                    PsiFileFactory.getInstance(project).createFileFromText(
                        filename,
                        language,
                        originalCodeSnippet,
                    )
                } else {
                    PsiFileFactory.getInstance(project).createFileFromText(language, originalCodeSnippet)
                }

            // Colors come from the current global editor scheme, not a per-project one.
            val globalTheme = EditorColorsManager.getInstance().globalScheme

            // Highlights the whole snippet, from offset 0 to its full length.
            append(
                HtmlSyntaxInfoUtil.getHtmlContent(
                    file,
                    replacedTabsCodeSnippet,
                    null,
                    globalTheme,
                    0,
                    replacedTabsCodeSnippet.length,
                ),
            )
        }
        // Returns the receiver so calls can be chained.
        return this
    }

    /**
     * Collects the fence's language tag and content text, then emits the callback's HTML wrapped
     * by wrapCodeBlock.
     */
    class MarkdownCodeFenceGeneratingProvider(
        val project: Project,
        val renderCodeBlock: (language: String?, codeBlock: CharSequence) -> CharSequence,
    ) : GeneratingProvider {
        override fun processNode(
            visitor: HtmlGenerator.HtmlGeneratingVisitor,
            text: String,
            node: ASTNode,
        ) {
            // Trace for children FENCE_LANG, EOL, CONTENT "a", EOL, EOL, CONTENT "b", EOL,
            // CODE_FENCE_END: the first EOL is dropped, both middle EOLs are buffered and flushed
            // before "b", and the last is never flushed, so the result is "a\n\nb".
            var lang: String? = null
            var EOLSeen = false
            var currentEOL: CharSequence? = null
            val codeBlock = StringBuilder()
            for (child in node.children) {
                when (child.type) {
                    MarkdownTokenTypes.FENCE_LANG -> {
                        val langName = HtmlGenerator.leafText(text, child).toString().trim()
                        // Keeps only the first word of the info string, so "kotlin title=x" gives
                        // "kotlin".
                        lang = langName.split(' ')[0]
                    }

                    MarkdownTokenTypes.CODE_FENCE_CONTENT -> {
                        // Flushes breaks buffered since the previous content line, so they land
                        // only between content lines.
                        if (currentEOL != null) {
                            codeBlock.append(currentEOL)
                            currentEOL = null
                        }
                        val rawCodeFenceContent = child.getTextInNode(text)
                        // Trailing whitespace is cut from each content piece; line breaks come
                        // only from the EOL handling.
                        val trimmedCodeFenceContent = HtmlGenerator.trimIndents(rawCodeFenceContent, 0).trimEnd()
                        codeBlock.append(trimmedCodeFenceContent)
                    }

                    // Breaks count only once content was seen and are held until more content
                    // follows. This drops breaks after the opening fence and before the closing
                    // one, and keeps blank lines between content lines.
                    MarkdownTokenTypes.EOL ->
                        if (EOLSeen) {
                            currentEOL = "${currentEOL ?: ""}${HtmlGenerator.leafText(text, child)}"
                        }

                    // Anything after the closing fence is ignored.
                    MarkdownTokenTypes.CODE_FENCE_END -> break
                }
                // Updated after the when so the EOL that follows the first content line is already
                // counted.
                EOLSeen = EOLSeen || child.type == MarkdownTokenTypes.CODE_FENCE_CONTENT
            }
            visitor.consumeHtml(wrapCodeBlock(renderCodeBlock(lang, codeBlock)))
        }
    }

    /**
     * Concatenates code lines and breaks, strips the common indentation and renders the block with
     * no language tag.
     */
    class MarkdownCodeBlockGeneratingProvider(
        val project: Project,
        val renderCodeBlock: (codeBlock: CharSequence) -> CharSequence,
    ) : GeneratingProvider {
        override fun processNode(
            visitor: HtmlGenerator.HtmlGeneratingVisitor,
            text: String,
            node: ASTNode,
        ) {
            val codeBlock = StringBuilder()
            for (child in node.children) {
                when (child.type) {
                    MarkdownTokenTypes.CODE_LINE ->
                        codeBlock.append(HtmlGenerator.trimIndents(child.getTextInNode(text), 0).trimEnd())

                    MarkdownTokenTypes.EOL -> codeBlock.append(HtmlGenerator.leafText(text, child))
                }
            }
            // trimIndent removes the shared leading indentation and drops a blank first or last
            // line.
            visitor.consumeHtml(wrapCodeBlock(renderCodeBlock(codeBlock.toString().trimIndent())))
        }
    }
}

/**
 * Percentage for the inline font-size style: 90 on Windows 10 or newer outside unit-test mode,
 * otherwise 96.
 */
private fun fontSizeCorrection(): Int =
    if (SystemInfo.isWin10OrNewer && !ApplicationManager.getApplication().isUnitTestMode) 90 else 96

/**
 * By default adds a code element with the font-size style; with wrapInCodeBlock false it returns a
 * bare pre element.
 */
internal fun wrapCodeBlock(string: CharSequence, wrapInCodeBlock: Boolean = true): CharSequence =
    if (wrapInCodeBlock) {
        "<pre><code style='font-size:${fontSizeCorrection()}%;'>$string</code></pre>"
    } else {
        "<pre>$string</pre>"
    }
