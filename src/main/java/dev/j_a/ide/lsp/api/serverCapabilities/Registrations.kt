/*
 * Interface for looking up options of type T by file, by document URI, or by language ID; each
 * argument may be null.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import com.intellij.openapi.vfs.VirtualFile

interface Registrations <T : Any> {
  val isEmpty: Boolean
  val size: Int

  fun findOptionsForFile(file: VirtualFile?, languageId: String?): T?
  fun findAllOptionsForFile(file: VirtualFile?, languageId: String?): List<T>?

  fun findOptions(uri: String?, languageId: String?): T?
}
