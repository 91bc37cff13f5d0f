package dev.j_a.ide.lsp.api.serverCapabilities

import com.intellij.openapi.vfs.VirtualFile

/**
 * Decides availability from the store, so the result can change as dynamic registrations come and
 * go.
 */
fun interface ServerFeature {
  /**
   * Check if the feature is supported for the given file
   *
   * @param file     to check or `null` for "global"/"generic" server state (instead of a specific file)
   * @param languageId Language ID
   * @return if the feature is supported for that file
   */
  fun isAvailable(capabilities: ServerCapabilitiesStore, file: VirtualFile?, languageId: String?): Boolean
}
