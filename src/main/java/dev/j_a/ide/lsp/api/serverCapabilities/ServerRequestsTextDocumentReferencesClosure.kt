/*
 * Stateless function object that extracts the references provider from server capabilities, either
 * a boolean flag or options, or null when unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ReferenceOptions
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextDocumentReferencesClosure :
        (ServerCapabilities) -> Either<Boolean, ReferenceOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, ReferenceOptions>? =
        capabilities.referencesProvider
}
