/*
 * Stateless function object exposing the rename provider of server capabilities as a
 * boolean-or-options Either, or null when unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.RenameOptions
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextDocumentRenameClosure :
        (ServerCapabilities) -> Either<Boolean, RenameOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, RenameOptions>? = capabilities.renameProvider
}
