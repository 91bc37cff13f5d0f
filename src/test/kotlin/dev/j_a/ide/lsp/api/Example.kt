package dev.j_a.ide.lsp.api

import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.clientCapabilities.contains
import dev.j_a.ide.lsp.api.json.LanguageServerGson
import dev.j_a.ide.lsp.api.markup.SimpleMarkdownRenderer
import dev.j_a.ide.lsp.api.markup.SyntaxColoringMarkdownRenderer
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenModifiers
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenTypes
import org.eclipse.lsp4j.ClientCapabilities

/** The language that the example plugin brings, with its file type. */
object KotlinLanguage : Language("kotlin")

object KotlinFileType : LanguageFileType(KotlinLanguage, "kt")

/**
 * Uses the library as a plugin would: checks what the client supports, extends the semantic-token
 * legend and renders documentation.
 */
fun main() {
    KotlinFileType
    val capabilities = LanguageServerGson.defaultGson.fromJson(
        """{"textDocument": {"hover": {}, "semanticTokens": {"requests": {"full": {"delta": true}}}}}""",
        ClientCapabilities::class.java,
    )
    for (feature in listOf(ClientFeatures.TextDocument.Hover, ClientFeatures.TextDocument.SemanticTokensDelta, ClientFeatures.TextDocument.Rename)) {
        println("$feature: ${capabilities.contains(feature)}")
    }

    SemanticTokenTypes.register("annotationParameter")
    SemanticTokenModifiers.register("mutable")
    println("token type: ${SemanticTokenTypes["annotationParameter"]}, modifier: ${SemanticTokenModifiers["mutable"]?.lspName}")

    val project = object : Project {}
    val markdown = "Returns the **sum**:\n\n```kotlin\nfun sum(a: Int, b: Int) = a + b\n\nsum(1, 2) < 4\n```\n"
    ApplicationManager.getApplication().runReadAction {
        println(SimpleMarkdownRenderer.convertMarkdownToHtml(project, null, "kt", markdown))
        println(SyntaxColoringMarkdownRenderer.Default.convertMarkdownToHtml(project, null, "kt", markdown))
    }
}
