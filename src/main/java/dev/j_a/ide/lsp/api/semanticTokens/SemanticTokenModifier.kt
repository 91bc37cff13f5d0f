/*
 * Defines a semantic token modifier, identified by its protocol name.
 */
package dev.j_a.ide.lsp.api.semanticTokens

interface SemanticTokenModifier {

    val lspName: kotlin.String
}
