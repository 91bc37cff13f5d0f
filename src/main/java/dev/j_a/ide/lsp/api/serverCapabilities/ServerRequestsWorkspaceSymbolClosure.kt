/*
 * Stateless function object returning the workspace symbol provider from server capabilities,
 * either a boolean flag or an options object, or null when unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.WorkspaceSymbolOptions
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsWorkspaceSymbolClosure :
        (ServerCapabilities) -> Either<Boolean, WorkspaceSymbolOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, WorkspaceSymbolOptions>? =
        capabilities.workspaceSymbolProvider
}
