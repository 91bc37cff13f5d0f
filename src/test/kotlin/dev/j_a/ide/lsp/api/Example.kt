/*
 * Shows the library in use from main. It parses client capabilities from JSON and prints whether
 * three features are present, then registers a custom semantic token type and modifier. It renders
 * one Markdown text with both renderers inside a read action. Finally it builds a capabilities
 * store with a static references provider and a dynamic rename registration, and asks both
 * requests about a Kotlin file and pom.xml.
 */
package dev.j_a.ide.lsp.api

import com.google.gson.JsonParser
import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.clientCapabilities.contains
import dev.j_a.ide.lsp.api.json.LanguageServerGson
import dev.j_a.ide.lsp.api.markup.SimpleMarkdownRenderer
import dev.j_a.ide.lsp.api.markup.SyntaxColoringMarkdownRenderer
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenModifiers
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenTypes
import dev.j_a.ide.lsp.api.serverCapabilities.ServerCapabilitiesStoreImpl
import dev.j_a.ide.lsp.api.serverCapabilities.ServerRequests
import org.eclipse.lsp4j.ClientCapabilities
import org.eclipse.lsp4j.Registration
import org.eclipse.lsp4j.ServerCapabilities

/** The language that the example plugin brings, with its file type. */
object KotlinLanguage : Language("kotlin")

/**
 * The renderers resolve the "kt" extension passed to them through this file type.
 */
object KotlinFileType : LanguageFileType(KotlinLanguage, "kt")

/**
 * Uses the library as a plugin would: checks what the client supports, extends the semantic-token
 * legend, renders documentation and learns what a language server supports for two files.
 */
fun main() {
    /**
     * Touching the object initializes it, and KotlinLanguage along with it, before any extension
     * is looked up.
     */
    KotlinFileType
    val capabilities = LanguageServerGson.defaultGson.fromJson(
        """{"textDocument": {"hover": {}, "semanticTokens": {"requests": {"full": {"delta": true}}}}}""",
        ClientCapabilities::class.java,
    )
    /**
     * The JSON holds hover and the object form of full with delta, but no rename, so this prints
     * true, true, false.
     */
    for (feature in listOf(ClientFeatures.TextDocument.Hover, ClientFeatures.TextDocument.SemanticTokensDelta, ClientFeatures.TextDocument.Rename)) {
        println("$feature: ${capabilities.contains(feature)}")
    }

    /**
     * Once registered, a name is found by the index lookup. The modifier is printed by its
     * lspName.
     */
    SemanticTokenTypes.register("annotationParameter")
    SemanticTokenModifiers.register("mutable")
    println("token type: ${SemanticTokenTypes["annotationParameter"]}, modifier: ${SemanticTokenModifiers["mutable"]?.lspName}")

    /**
     * A Project with nothing overridden is all the renderers need here.
     */
    val project = object : Project {}
    /**
     * The "<" inside the fenced Kotlin block shows how code text is escaped in the HTML.
     */
    val markdown = "Returns the **sum**:\n\n```kotlin\nfun sum(a: Int, b: Int) = a + b\n\nsum(1, 2) < 4\n```\n"
    /**
     * Both renderers throw IllegalStateException when called outside a read action.
     */
    ApplicationManager.getApplication().runReadAction {
        println(SimpleMarkdownRenderer.convertMarkdownToHtml(project, null, "kt", markdown))
        println(SyntaxColoringMarkdownRenderer.Default.convertMarkdownToHtml(project, null, "kt", markdown))
    }

    val store = ServerCapabilitiesStoreImpl()
    /**
     * "referencesProvider": true becomes options without a selector, so References matches both
     * files below.
     */
    store.init(LanguageServerGson.defaultGson.fromJson("""{"referencesProvider": true}""", ServerCapabilities::class.java))
    /**
     * The listener is keyed by Rename's registration method, textDocument/rename, the same method
     * the registration below uses.
     */
    store.addListener(ServerRequests.TextDocument.Rename) { _, method -> println("changed: $method") }
    val selector = """{"documentSelector": [{"language": "kotlin", "pattern": "**/*.kt"}], "prepareProvider": true}"""
    store.register(Registration("rename-1", "textDocument/rename", JsonParser.parseString(selector)))
    val files = mapOf("kotlin" to "src/test/kotlin/dev/j_a/ide/lsp/api/Example.kt", "xml" to "pom.xml")
    for ((languageId, path) in files) {
        val file = LocalFileSystem.getInstance().findFileByPath(path)
        // Example.kt with "kotlin" passes both checks. pom.xml with "xml" fails on language, so
        // rename is null there and prepare rename prints null.
        val rename = store[ServerRequests.TextDocument.Rename].findOptionsForFile(file, languageId)
        val references = store[ServerRequests.TextDocument.References].findOptionsForFile(file, languageId)
        println("$path: references ${references != null}, rename ${rename != null}, prepare rename ${rename?.prepareProvider}")
    }
    store.unregister("rename-1", ServerRequests.TextDocument.Rename)
    /**
     * Rename was never declared statically, so once the registration is removed the count is 0.
     */
    println("rename after unregister: ${store[ServerRequests.TextDocument.Rename].size} options")
}
