/*
 * A stateless function object returning the server capabilities' on-type formatting options, or
 * null when that field is unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.DocumentOnTypeFormattingOptions
import org.eclipse.lsp4j.ServerCapabilities

internal object ServerRequestsTextDocumentOnTypeFormattingClosure : (ServerCapabilities) -> DocumentOnTypeFormattingOptions? {
    override fun invoke(capabilities: ServerCapabilities): DocumentOnTypeFormattingOptions? =
        capabilities.documentOnTypeFormattingProvider
}
