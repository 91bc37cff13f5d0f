/*
 * Stateless function object returning the semantic tokens provider from server capabilities as an
 * options object with no boolean form, or null when unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.SemanticTokensWithRegistrationOptions
import org.eclipse.lsp4j.ServerCapabilities

internal object ServerRequestsTextDocumentSemanticTokensClosure :
        (ServerCapabilities) -> SemanticTokensWithRegistrationOptions? {
    override fun invoke(capabilities: ServerCapabilities): SemanticTokensWithRegistrationOptions? =
        capabilities.semanticTokensProvider
}
