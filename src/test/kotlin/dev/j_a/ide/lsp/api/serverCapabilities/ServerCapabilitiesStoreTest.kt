/*
 * Tests ServerCapabilitiesStoreImpl through ServerRequests. Static options are read from declared
 * capabilities, and DidOpen and WorkspaceFolders read their own sections. Semantic tokens are
 * keyed by registration method. Dynamic registrations are filtered by their document selector for
 * URIs and VirtualFiles. Listeners hear only their own method, and the deprecated ServerFeature is
 * asked through contains.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import com.google.gson.JsonParser
import com.intellij.openapi.vfs.LocalFileSystem
import dev.j_a.ide.lsp.api.json.LanguageServerGson
import org.eclipse.lsp4j.Registration
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.Unregistration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ServerCapabilitiesStoreTest {
  /**
   * Builds a store whose static capabilities are parsed from the given JSON with the library's
   * Gson.
   */
  private fun store(json: String) = ServerCapabilitiesStoreImpl().apply {
    init(LanguageServerGson.defaultGson.fromJson(json, ServerCapabilities::class.java))
  }

  @Test
  fun `static options are looked up from the declared capabilities`() {
    // A new store holds default capabilities and no registrations, so it is empty.
    assertTrue(ServerCapabilitiesStoreImpl().isEmpty)
    val store = store("""{"referencesProvider": true, "renameProvider": false, "signatureHelpProvider": {"triggerCharacters": ["("]}}""")
    assertFalse(store.isEmpty)
    // true becomes options with no selector, which match any URI.
    assertNotNull(store[ServerRequests.TextDocument.References].findOptions("file:///a.kt", "kotlin"))
    // false gives no options, and TypeDefinition, never declared, gives none either.
    assertTrue(store[ServerRequests.TextDocument.Rename].isEmpty)
    assertTrue(store[ServerRequests.TextDocument.TypeDefinition].isEmpty)
    // The options object is read through JSON into the registration type with its trigger
    // characters kept. Null URI and language skip every check.
    assertEquals(listOf("("), store[ServerRequests.TextDocument.SignatureHelp].findOptions(null, null)?.triggerCharacters)
  }

  @Test
  fun `did open and workspace folders read their own sections`() {
    // The sync kind 1 counts; the kind 0 (None) does not.
    assertEquals(1, store("""{"textDocumentSync": 1}""")[ServerRequests.TextSync.DidOpen].size)
    assertTrue(store("""{"textDocumentSync": 0}""")[ServerRequests.TextSync.DidOpen].isEmpty)
    // For the object form, only openClose decides; change alone gives nothing.
    assertEquals(1, store("""{"textDocumentSync": {"openClose": true}}""")[ServerRequests.TextSync.DidOpen].size)
    assertTrue(store("""{"textDocumentSync": {"change": 1}}""")[ServerRequests.TextSync.DidOpen].isEmpty)
    assertEquals(1, store("""{"workspace": {"workspaceFolders": {"supported": true}}}""")[ServerRequests.Workspace.WorkspaceFolders].size)
    assertTrue(store("""{"workspace": {"workspaceFolders": {"supported": false}}}""")[ServerRequests.Workspace.WorkspaceFolders].isEmpty)
  }

  @Test
  fun `semantic tokens are registered under their registration method`() {
    val store = ServerCapabilitiesStoreImpl()
    val options = JsonParser.parseString("""{"legend": {"tokenTypes": ["class"], "tokenModifiers": []}, "full": true}""")
    // The store matches on registrationMethod, so a registration under
    // textDocument/semanticTokens/full is not found.
    store.register(Registration("1", ServerRequests.TextDocument.SemanticTokens.method, options))
    assertTrue(store[ServerRequests.TextDocument.SemanticTokens].isEmpty)
    store.register(Registration("2", "textDocument/semanticTokens", options))
    val registered = store[ServerRequests.TextDocument.SemanticTokens].findOptions("file:///a.kt", "kotlin")
    assertEquals(listOf("class"), registered?.legend?.tokenTypes)
  }

  @Test
  fun `dynamic registrations match their document selector`() {
    val store = ServerCapabilitiesStoreImpl()
    val options = JsonParser.parseString("""{"documentSelector": [{"language": "kotlin", "scheme": "file", "pattern": "**/*.kt"}]}""")
    store.register("1", "textDocument/references", options)
    val references = store[ServerRequests.TextDocument.References]
    // The scheme is file, the path /src/a.kt matches the glob and the language matches, so options
    // are found. The lines after this each break exactly one condition: language, scheme, then
    // pattern.
    assertNotNull(references.findOptions("file:///src/a.kt", "kotlin"))
    // With both values null, every check is skipped.
    assertNotNull(references.findOptions(null, null))
    assertNull(references.findOptions("file:///src/a.kt", "java"))
    assertNull(references.findOptions("untitled:/src/a.kt", "kotlin"))
    assertNull(references.findOptions("file:///src/a.java", "kotlin"))
    // For a VirtualFile, the scheme is the part of its URL before "://" and the path is its path.
    val file = LocalFileSystem.getInstance().findFileByPath("src/test/kotlin/dev/j_a/ide/lsp/api/Example.kt")
    assertEquals(1, references.findAllOptionsForFile(file, "kotlin")?.size)
    // A null language skips the language check, but pom.xml still fails the pattern.
    assertNull(references.findOptionsForFile(LocalFileSystem.getInstance().findFileByPath("pom.xml"), null))

    // Null options read as empty options with no selector, so even a Java file matches.
    store.register("2", "textDocument/references", null)
    assertNotNull(store[ServerRequests.TextDocument.References].findOptions("file:///src/a.java", "java"))
    // Both removal overloads take the registration away. With no static capabilities left, the
    // store is empty again.
    store.unregister(Unregistration("1", "textDocument/references"))
    store.unregister("2", ServerRequests.TextDocument.References)
    assertTrue(store.isEmpty)
  }

  @Test
  fun `listeners are told of changes to their method`() {
    val store = ServerCapabilitiesStoreImpl()
    val told = mutableListOf<String>()
    // The listener is keyed by SemanticTokens' registration method, textDocument/semanticTokens.
    store.addListener(ServerRequests.TextDocument.SemanticTokens) { capabilitiesStore, method ->
      assertTrue(capabilitiesStore === store)
      told += method
    }
    // A change under another method is not reported.
    store.register("1", "textDocument/references", null)
    store.register("2", "textDocument/semanticTokens", null)
    // Unregistering an unknown id removes nothing, so no listener is called. Only the register and
    // unregister of "2" are reported.
    store.unregister("3", "textDocument/semanticTokens")
    store.unregister("2", "textDocument/semanticTokens")
    assertEquals(listOf("textDocument/semanticTokens", "textDocument/semanticTokens"), told)
  }

  @Test
  @Suppress("DEPRECATION")
  fun `contains asks a feature about the global state`() {
    // The feature asks References for options. With no file or language given, every selector
    // check is skipped and only whether options exist decides.
    val references = ServerFeature { capabilities, file, languageId ->
      capabilities[ServerRequests.TextDocument.References].findOptionsForFile(file, languageId) != null
    }
    assertTrue(store("""{"referencesProvider": true}""").contains(references))
    // "false" declares no options, so the feature answers false.
    assertFalse(store("""{"referencesProvider": false}""").contains(references))
  }
}
