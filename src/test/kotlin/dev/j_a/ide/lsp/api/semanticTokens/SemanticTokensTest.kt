/*
 * Checks that SemanticTokenTypes and SemanticTokenModifiers keep one instance per name. Predefined
 * constants come back from name lookup, registering a name twice returns the first instance,
 * registered entries appear in the listings, and unknown names give null.
 */
package dev.j_a.ide.lsp.api.semanticTokens

import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SemanticTokensTest {
    @Test
    fun `token types keep one instance a name`() {
        assertSame(SemanticTokenTypes.Class, SemanticTokenTypes["class"])
        assertTrue("typeParameter" in SemanticTokenTypes.registeredNames())
        // A second register call with the same name must return the instance that the first call
        // made.
        val custom = SemanticTokenTypes.register("testType")
        assertSame(custom, SemanticTokenTypes.register("testType"))
        assertTrue(custom in SemanticTokenTypes.registeredTypes())
        // A name that was never registered gives null rather than a new entry.
        assertNull(SemanticTokenTypes["unknownType"])
    }

    @Test
    fun `token modifiers keep one instance a name`() {
        assertSame(SemanticTokenModifiers.Readonly, SemanticTokenModifiers["readonly"])
        assertTrue("defaultLibrary" in SemanticTokenModifiers.registeredNames())
        // Modifiers follow the same rules as types: a name registered twice returns one instance.
        val custom = SemanticTokenModifiers.register("testModifier")
        assertSame(custom, SemanticTokenModifiers.register("testModifier"))
        assertTrue(custom in SemanticTokenModifiers.registeredModifiers())
        assertNull(SemanticTokenModifiers["unknownModifier"])
    }
}
