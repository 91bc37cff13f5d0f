/*
 * Stateless function object returning the signature help options declared in server capabilities,
 * or null when none are set.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.SignatureHelpOptions

internal object ServerRequestsTextDocumentSignatureHelpClosure : (ServerCapabilities) -> SignatureHelpOptions? {
    override fun invoke(capabilities: ServerCapabilities): SignatureHelpOptions? = capabilities.signatureHelpProvider
}
