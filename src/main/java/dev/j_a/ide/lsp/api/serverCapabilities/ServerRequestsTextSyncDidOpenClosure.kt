/*
 * Stateless function object returning the text document sync setting from server capabilities:
 * either a bare sync kind on the left or a full sync options object on the right, or null when
 * unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.TextDocumentSyncKind
import org.eclipse.lsp4j.TextDocumentSyncOptions
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextSyncDidOpenClosure :
        (ServerCapabilities) -> Either<TextDocumentSyncKind, TextDocumentSyncOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<TextDocumentSyncKind, TextDocumentSyncOptions>? =
        capabilities.textDocumentSync
}
