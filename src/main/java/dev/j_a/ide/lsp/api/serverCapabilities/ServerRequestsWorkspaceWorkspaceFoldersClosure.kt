/*
 * Function object reading workspace folder options from the workspace section of the capabilities,
 * so callers must pass that section rather than ServerCapabilities.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import org.eclipse.lsp4j.WorkspaceFoldersOptions
import org.eclipse.lsp4j.WorkspaceServerCapabilities

internal object ServerRequestsWorkspaceWorkspaceFoldersClosure :
        (WorkspaceServerCapabilities) -> WorkspaceFoldersOptions? {
    override fun invoke(capabilities: WorkspaceServerCapabilities): WorkspaceFoldersOptions? =
        capabilities.workspaceFolders
}
