/*
 * Keeps one shared registry of semantic token modifiers keyed by protocol name, and fills it with
 * the standard modifiers when the object is first initialized. register creates or returns the
 * single instance for a name, so callers can compare modifiers by identity. get only looks a
 * modifier up and never creates one.
 */
package dev.j_a.ide.lsp.api.semanticTokens

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object SemanticTokenModifiers {

    /**
     * This must be declared before the constants: object initializers run top to bottom, and the
     * constants call register, which would otherwise find this map still null.
     */
    private val registeredModifiers = ConcurrentHashMap<kotlin.String, SemanticTokenModifier>()

    @JvmStatic
    val Declaration: SemanticTokenModifier = register("declaration")

    @JvmStatic
    val Definition: SemanticTokenModifier = register("definition")

    @JvmStatic
    val Readonly: SemanticTokenModifier = register("readonly")

    @JvmStatic
    val Static: SemanticTokenModifier = register("static")

    @JvmStatic
    val Deprecated: SemanticTokenModifier = register("deprecated")

    @JvmStatic
    val Abstract: SemanticTokenModifier = register("abstract")

    @JvmStatic
    val Async: SemanticTokenModifier = register("async")

    @JvmStatic
    val Modification: SemanticTokenModifier = register("modification")

    @JvmStatic
    val Documentation: SemanticTokenModifier = register("documentation")

    @JvmStatic
    val DefaultLibrary: SemanticTokenModifier = register("defaultLibrary")

    /**
     * Returns a new list copied from the keys, in hash order rather than declaration order.
     */
    @JvmStatic
    fun registeredNames(): List<kotlin.String> = Collections.list(registeredModifiers.keys())

    @JvmStatic
    fun registeredModifiers(): Set<SemanticTokenModifier> = registeredModifiers.values.toSet()

    /**
     * computeIfAbsent creates atomically, so register("static") returns the same instance as
     * Static, even when called concurrently.
     */
    @JvmStatic
    fun register(lspName: kotlin.String): SemanticTokenModifier =
        registeredModifiers.computeIfAbsent(lspName) { DefaultSemanticTokenModifier(lspName) }

    @JvmStatic
    operator fun get(lspName: kotlin.String): SemanticTokenModifier? =
        registeredModifiers[lspName]

    private data class DefaultSemanticTokenModifier(override val lspName: kotlin.String) : SemanticTokenModifier
}
