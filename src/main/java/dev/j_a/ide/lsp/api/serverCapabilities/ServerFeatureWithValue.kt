package dev.j_a.ide.lsp.api.serverCapabilities

import com.intellij.openapi.vfs.VirtualFile

/**
 * Adds a value to the feature; a null value is the usual way to signal that the feature is not
 * available.
 */
interface ServerFeatureWithValue<T : Any> : ServerFeature {
  /**
   * Check whether and how for the given file. The semantics of the return value depend on the feature
   *
   * @param file     to check or `null` for "global"/"generic" server state (instead of a specific file)
   * @param languageId Language ID
   * @return the value of the feature for that file
   */
  fun getValue(capabilities: ServerCapabilitiesStore, file: VirtualFile? = null, languageId: String? = null): T?
}
