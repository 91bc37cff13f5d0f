/*
 * Stateless function object returning the execute command options advertised in server
 * capabilities, or null when that field is unset.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.ExecuteCommandOptions
import org.eclipse.lsp4j.ServerCapabilities

internal object ServerRequestsWorkspaceExecuteCommandClosure : (ServerCapabilities) -> ExecuteCommandOptions? {
    override fun invoke(capabilities: ServerCapabilities): ExecuteCommandOptions? = capabilities.executeCommandProvider
}
