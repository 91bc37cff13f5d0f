/*
 * Stateless function object returning the selection range provider from server capabilities; the
 * left side is a bare boolean, the right carries registration options, and null means unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.SelectionRangeRegistrationOptions
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextDocumentSelectionRangeClosure :
        (ServerCapabilities) -> Either<Boolean, SelectionRangeRegistrationOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, SelectionRangeRegistrationOptions>? =
        capabilities.selectionRangeProvider
}
