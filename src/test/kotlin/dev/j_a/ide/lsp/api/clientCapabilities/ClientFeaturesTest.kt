/*
 * Tests ClientFeature checks against ClientCapabilities parsed with the library's Gson. It covers
 * contains with a named feature and with a lambda, and collects every feature declared in the four
 * groups by reflection to check that each answers false on empty capabilities. Two features whose
 * availability depends on a nested shape or value are tested on both sides.
 */
package dev.j_a.ide.lsp.api.clientCapabilities

import dev.j_a.ide.lsp.api.json.LanguageServerGson
import org.eclipse.lsp4j.ClientCapabilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientFeaturesTest {
    /**
     * Parses with LanguageServerGson so that Either fields such as full read the way the library
     * reads them.
     */
    private fun capabilities(json: String) =
        LanguageServerGson.defaultGson.fromJson(json, ClientCapabilities::class.java)

    @Test
    fun `contains checks a feature against the capabilities`() {
        val capabilities = capabilities("""{"textDocument": {"hover": {}}, "window": {"workDoneProgress": true}}""")
        assertTrue(capabilities.contains(ClientFeatures.TextDocument.Hover))
        // window.workDoneProgress set to true is what makes WorkDoneProgressCreate available.
        assertTrue(capabilities.contains(ClientFeatures.Window.WorkDoneProgressCreate))
        assertFalse(capabilities.contains(ClientFeatures.TextDocument.Rename))
        // The lambda form receives the parsed capabilities directly.
        assertTrue(capabilities.contains { it.window != null })
    }

    @Test
    fun `every check answers false for capabilities without sections`() {
        // Kotlin object properties are static fields of the object's class, so get(null) reads
        // them. trySetAccessible opens the private backing fields first.
        val features = listOf(ClientFeatures.TextSync, ClientFeatures.TextDocument, ClientFeatures.Window, ClientFeatures.Workspace)
            .flatMap { group -> group.javaClass.declaredFields.filter { it.type == ClientFeature::class.java } }
            .map { it.trySetAccessible(); it.get(null) as ClientFeature }
        // Every field must hold its own instance; a duplicate would make the set smaller than the
        // list.
        assertEquals(features.size, features.toSet().size)
        // A bare ClientCapabilities has every section null, so each check has to handle missing
        // sections. The feature's toString names the one that fails.
        features.forEach { assertFalse(it.isAvailable(ClientCapabilities()), it.toString()) }
        // Features with similar names in different groups must print differently.
        assertNotEquals(ClientFeatures.TextDocument.PullDiagnostics.toString(), ClientFeatures.Workspace.Diagnostics.toString())
    }

    @Test
    fun `semantic tokens delta needs the object form of full`() {
        val delta = ClientFeatures.TextDocument.SemanticTokensDelta
        // full: true is the Boolean form and carries no delta flag, so only the object form can
        // enable delta.
        assertFalse(delta.isAvailable(capabilities("""{"textDocument": {"semanticTokens": {"requests": {"full": true}}}}""")))
        assertTrue(delta.isAvailable(capabilities("""{"textDocument": {"semanticTokens": {"requests": {"full": {"delta": true}}}}}""")))
    }

    @Test
    fun `inlay hint resolve needs declared properties`() {
        val resolve = ClientFeatures.TextDocument.InlayHintResolve
        // An empty properties list does not count; at least one property must be named.
        assertFalse(resolve.isAvailable(capabilities("""{"textDocument": {"inlayHint": {"resolveSupport": {"properties": []}}}}""")))
        assertTrue(resolve.isAvailable(capabilities("""{"textDocument": {"inlayHint": {"resolveSupport": {"properties": ["tooltip"]}}}}""")))
    }
}
