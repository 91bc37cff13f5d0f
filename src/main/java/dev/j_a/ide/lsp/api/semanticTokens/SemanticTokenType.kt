/*
 * Defines a semantic token type, identified by its protocol name.
 */
package dev.j_a.ide.lsp.api.semanticTokens

interface SemanticTokenType {

    val lspName: kotlin.String
}
