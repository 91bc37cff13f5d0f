package dev.j_a.ide.lsp.api.serverCapabilities

import com.intellij.openapi.vfs.VirtualFile
import org.eclipse.lsp4j.TextDocumentRegistrationOptions
import java.net.URI
import java.nio.file.FileSystems
import java.nio.file.Paths

/**
 * The options held for one request. Options without a document selector match every document; a
 * null scheme, path or language ID is the global server state and is not checked.
 */
internal class RegistrationsImpl<T : Any>(private val options: List<T>) : Registrations<T> {
  override val isEmpty: Boolean
    get() = options.isEmpty()

  override val size: Int
    get() = options.size

  /**
   * The first match in list order wins; the store puts static options ahead of dynamic
   * registrations.
   */
  override fun findOptionsForFile(file: VirtualFile?, languageId: String?): T? =
    findAllOptionsForFile(file, languageId).firstOrNull()

  override fun findAllOptionsForFile(file: VirtualFile?, languageId: String?): List<T> =
    options.filter { matches(it, file?.url?.substringBefore("://"), file?.path, languageId) }

  override fun findOptions(uri: String?, languageId: String?): T? {
    // A malformed uri makes the URI constructor throw URISyntaxException.
    val parsed = uri?.let(::URI)
    return options.firstOrNull { matches(it, parsed?.scheme, parsed?.path, languageId) }
  }

  /** A document filter matches when each field that it sets matches. */
  private fun matches(options: T, scheme: String?, path: String?, languageId: String?): Boolean {
    val selector = (options as? TextDocumentRegistrationOptions)?.documentSelector ?: return true
    // An empty selector list matches no document, unlike a missing selector, which matches all.
    return selector.any { filter ->
      (filter.language == null || languageId == null || filter.language == languageId) &&
        (filter.scheme == null || scheme == null || filter.scheme == scheme) &&
        (filter.pattern == null || path == null ||
          FileSystems.getDefault().getPathMatcher("glob:${filter.pattern}").matches(Paths.get(path)))
    }
  }
}
