/*
 * Checks that LanguageServerGson reads Either-typed ServerCapabilities fields into the right side
 * (Boolean left, options object right) and writes them back as the same JSON.
 */
package dev.j_a.ide.lsp.api.json

import com.google.gson.JsonParser
import org.eclipse.lsp4j.ServerCapabilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LanguageServerGsonTest {
    @Test
    fun `server capabilities with Either fields read and written back`() {
        val json = """{"referencesProvider":true,"renameProvider":{"prepareProvider":true}}"""
        val capabilities = LanguageServerGson.defaultGson.fromJson(json, ServerCapabilities::class.java)
        assertEquals(true, capabilities.referencesProvider.left)
        assertTrue(capabilities.renameProvider.right.prepareProvider)
        // JsonObject equality ignores key order. It also means no unset field, such as a null
        // provider, was written out.
        assertEquals(JsonParser.parseString(json), LanguageServerGson.defaultGson.toJsonTree(capabilities))
    }
}
