/*
 * Stateless function object returning the type definition provider from server capabilities: the
 * left is a boolean flag, the right carries registration options, and null means the field is
 * unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.TypeDefinitionRegistrationOptions
import org.eclipse.lsp4j.jsonrpc.messages.Either

internal object ServerRequestsTextDocumentTypeDefinitionClosure :
        (ServerCapabilities) -> Either<Boolean, TypeDefinitionRegistrationOptions>? {
    override fun invoke(capabilities: ServerCapabilities): Either<Boolean, TypeDefinitionRegistrationOptions>? =
        capabilities.typeDefinitionProvider
}
