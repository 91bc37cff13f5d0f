/*
 * Stateless function object returning the type hierarchy provider from server capabilities, as a
 * boolean flag on the left or registration options on the right, or null when unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.TypeHierarchyRegistrationOptions
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextDocumentTypeHierarchyPrepareClosure :
        (ServerCapabilities) -> Either<Boolean, TypeHierarchyRegistrationOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, TypeHierarchyRegistrationOptions>? =
        capabilities.typeHierarchyProvider
}
