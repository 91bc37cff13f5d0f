/*
 * Stateless function object returning the range formatting provider of server capabilities: either
 * a boolean flag or an options object, or null when unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.DocumentRangeFormattingOptions
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextDocumentRangeFormattingClosure :
        (ServerCapabilities) -> Either<Boolean, DocumentRangeFormattingOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, DocumentRangeFormattingOptions>? =
        capabilities.documentRangeFormattingProvider
}
