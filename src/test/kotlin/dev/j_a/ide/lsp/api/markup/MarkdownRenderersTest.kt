/*
 * Tests the two Markdown renderers. SimpleMarkdownRenderer must run inside a read action and uses
 * the file extension for indented code. SyntaxColoringMarkdownRenderer hands each code block to
 * renderCodeBlock with its language ID and text, and falls back to plain CommonMark HTML when
 * code-block highlighting is turned off in DocumentationSettings. A recording subclass captures
 * what reaches renderCodeBlock and shows that prepareMarkdown runs before parsing.
 */
package dev.j_a.ide.lsp.api.markup

import com.intellij.lang.Language
import com.intellij.lang.documentation.DocumentationSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.KotlinFileType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MarkdownRenderersTest {
    private val project = object : Project {}

    init {
        // Initializing the file type makes the kotlin language and the "kt" extension known to the
        // renderers.
        KotlinFileType
    }

    /**
     * Passes no extension, so any language can only come from a fence's info string.
     */
    private fun MarkupRenderer.render(markdown: String) =
        ApplicationManager.getApplication().runReadAction { convertMarkdownToHtml(project, null, null, markdown) }

    /** Records what reaches the code-block renderer. */
    private class RecordingRenderer : SyntaxColoringMarkdownRenderer() {
        val blocks = mutableListOf<Pair<String?, String>>()

        /**
         * The rewrite happens before parsing, which is why the HTML below starts with an h1
         * heading.
         */
        override fun prepareMarkdown(markdown: String) = markdown.replace("TITLE", "# Title")

        override fun renderCodeBlock(
            target: StringBuilder,
            project: Project,
            sourceLanguage: Language?,
            sourceFileExtension: String?,
            languageId: String?,
            codeBlock: CharSequence,
        ): StringBuilder {
            // Records the block, then delegates so the HTML is still produced.
            blocks += languageId to codeBlock.toString()
            return super.renderCodeBlock(target, project, sourceLanguage, sourceFileExtension, languageId, codeBlock)
        }
    }

    @Test
    fun `simple renderer converts inside a read action and finds the language by extension`() {
        val html = ApplicationManager.getApplication().runReadAction {
            SimpleMarkdownRenderer.convertMarkdownToHtml(project, null, "kt", "*a*\n\n    val a = 1\n")
        }
        // The indented block has no fence, so its language-kotlin class comes from the "kt"
        // extension.
        assertEquals("<body><p><em>a</em></p><pre><code class=\"language-kotlin\">val a = 1\n</code></pre></body>", html)
        // The same call outside a read action throws.
        assertThrows(IllegalStateException::class.java) {
            SimpleMarkdownRenderer.convertMarkdownToHtml(project, null, "kt", "a")
        }
    }

    @Test
    fun `syntax colouring renderer hands code blocks on`() {
        val renderer = RecordingRenderer()
        // Traced: for the info string kotlin title="a", only the first word becomes the language
        // ID. The tab is kept and the final newline dropped. A bare fence gives null. The indented
        // block loses its four-space indent, leaving "one\n  two".
        val html = renderer.render("TITLE\n\n```kotlin title=\"a\"\n\tval a = 1\n\nval b = a < 2\n```\n\n```\nplain\n```\n\n    one\n      two\n")
        assertEquals(
            listOf("kotlin" to "\tval a = 1\n\nval b = a < 2", null to "plain", null to "one\n  two"),
            renderer.blocks,
        )
        // In the rendered HTML the tab shows as four spaces and "<" is escaped.
        assertTrue(html.startsWith("<body><h1>Title</h1><pre><code style='font-size:96%;'>    val a = 1\n\nval b = a &lt; 2</code></pre>"), html)
        assertThrows(IllegalStateException::class.java) { SyntaxColoringMarkdownRenderer.Default.convertMarkdownToHtml(project, null, null, "a") }
    }

    @Test
    fun `syntax colouring renderer gives plain CommonMark with highlighting off`() {
        // The setting is global, so the finally block switches highlighting back on for the other
        // tests.
        DocumentationSettings.highlightingOfCodeBlocks = false
        try {
            // The fence language ends up as a CommonMark class, and the code is escaped but not
            // coloured.
            assertEquals("<body><pre><code class=\"language-kotlin\">a &lt; b\n</code></pre></body>", SyntaxColoringMarkdownRenderer.Default.render("```kotlin\na < b\n```"))
        } finally {
            DocumentationSettings.highlightingOfCodeBlocks = true
        }
    }
}
