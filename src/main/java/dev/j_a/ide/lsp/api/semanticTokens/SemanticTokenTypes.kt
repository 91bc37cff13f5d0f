/*
 * Maintains a thread-safe registry of semantic token types keyed by protocol name, and seeds it
 * with the standard types while the object initializes. Callers get a type through register, which
 * returns the existing instance for a known name, or through get, which returns null for an
 * unknown name. The listing methods return copies, so later registrations do not change a result
 * already handed out.
 */
package dev.j_a.ide.lsp.api.semanticTokens

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object SemanticTokenTypes {

    /**
     * This must stay above the constants: they call register during initialization, which runs top
     * to bottom, and a later declaration would leave this map null at that point.
     */
    private val registeredTypes = ConcurrentHashMap<kotlin.String, SemanticTokenType>()

    @JvmStatic
    val Class: SemanticTokenType = register("class")

    @JvmStatic
    val Comment: SemanticTokenType = register("comment")

    @JvmStatic
    val Decorator: SemanticTokenType = register("decorator")

    @JvmStatic
    val Enum: SemanticTokenType = register("enum")

    @JvmStatic
    val EnumMember: SemanticTokenType = register("enumMember")

    @JvmStatic
    val Event: SemanticTokenType = register("event")

    @JvmStatic
    val Function: SemanticTokenType = register("function")

    @JvmStatic
    val Interface: SemanticTokenType = register("interface")

    @JvmStatic
    val Keyword: SemanticTokenType = register("keyword")

    @JvmStatic
    val Macro: SemanticTokenType = register("macro")

    @JvmStatic
    val Method: SemanticTokenType = register("method")

    @JvmStatic
    val Modifier: SemanticTokenType = register("modifier")

    @JvmStatic
    val Namespace: SemanticTokenType = register("namespace")

    @JvmStatic
    val Number: SemanticTokenType = register("number")

    @JvmStatic
    val Operator: SemanticTokenType = register("operator")

    @JvmStatic
    val Parameter: SemanticTokenType = register("parameter")

    @JvmStatic
    val Property: SemanticTokenType = register("property")

    @JvmStatic
    val Regexp: SemanticTokenType = register("regexp")

    @JvmStatic
    val String: SemanticTokenType = register("string")

    @JvmStatic
    val Struct: SemanticTokenType = register("struct")

    @JvmStatic
    val Type: SemanticTokenType = register("type")

    @JvmStatic
    val TypeParameter: SemanticTokenType = register("typeParameter")

    @JvmStatic
    val Variable: SemanticTokenType = register("variable")

    @JvmStatic
    val Label: SemanticTokenType = register("label")

    /**
     * Copies the current keys into a new list whose order follows the hash map, not the constants.
     */
    @JvmStatic
    fun registeredNames(): List<kotlin.String> = Collections.list(registeredTypes.keys())

    /**
     * Returns a snapshot set, so types registered afterwards do not appear in it.
     */
    @JvmStatic
    fun registeredTypes(): Set<SemanticTokenType> = registeredTypes.values.toSet()

    /**
     * Creation is atomic per name: register("class") returns the same object as Class, and a new
     * name such as "custom" is stored once and then reused.
     */
    @JvmStatic
    fun register(lspName: kotlin.String): SemanticTokenType =
        registeredTypes.computeIfAbsent(lspName) { DefaultSemanticTokenType(lspName) }

    @JvmStatic
    operator fun get(lspName: kotlin.String): SemanticTokenType? =
        registeredTypes[lspName]

    /**
     * Equality comes from the data class and compares lspName; toString replaces the generated
     * form so it shows only the name.
     */
    private data class DefaultSemanticTokenType(override val lspName: kotlin.String) : SemanticTokenType {
        override fun toString(): kotlin.String = "SemanticTokenType($lspName)"
    }
}
