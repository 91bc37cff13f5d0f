/*
 * Lists the server requests the library knows: each one pairs an LSP method name with its
 * parameter type, response type and options type, and with a function that finds its static
 * options in ServerCapabilities. The capabilities store uses a request in two steps. First it
 * calls getStaticServerCapabilities on the declared capabilities and passes any non-null result to
 * convertStaticOptions. Then it reads each dynamic registration made under registrationMethod into
 * getDynamicOptionsType with readOptions. By default, convertStaticOptions goes through
 * readStaticOptions, which turns the LSP forms "true", "false" and an options object into one
 * options instance or none. RequestWithResponse only adds the response class.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import com.google.gson.JsonObject
import dev.j_a.ide.lsp.api.json.LanguageServerGson
import org.eclipse.lsp4j.DidChangeWorkspaceFoldersParams
import org.eclipse.lsp4j.DidOpenTextDocumentParams
import org.eclipse.lsp4j.DocumentOnTypeFormattingParams
import org.eclipse.lsp4j.DocumentOnTypeFormattingRegistrationOptions
import org.eclipse.lsp4j.DocumentRangeFormattingParams
import org.eclipse.lsp4j.DocumentRangeFormattingRegistrationOptions
import org.eclipse.lsp4j.ExecuteCommandParams
import org.eclipse.lsp4j.ExecuteCommandRegistrationOptions
import org.eclipse.lsp4j.Location
import org.eclipse.lsp4j.LocationLink
import org.eclipse.lsp4j.ReferenceParams
import org.eclipse.lsp4j.ReferenceRegistrationOptions
import org.eclipse.lsp4j.RenameOptions
import org.eclipse.lsp4j.RenameParams
import org.eclipse.lsp4j.SelectionRange
import org.eclipse.lsp4j.SelectionRangeParams
import org.eclipse.lsp4j.SelectionRangeRegistrationOptions
import org.eclipse.lsp4j.SemanticTokens
import org.eclipse.lsp4j.SemanticTokensParams
import org.eclipse.lsp4j.SemanticTokensWithRegistrationOptions
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.SignatureHelp
import org.eclipse.lsp4j.SignatureHelpParams
import org.eclipse.lsp4j.SignatureHelpRegistrationOptions
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.TextDocumentRegistrationOptions
import org.eclipse.lsp4j.TextDocumentSyncKind
import org.eclipse.lsp4j.TextEdit
import org.eclipse.lsp4j.TypeDefinitionParams
import org.eclipse.lsp4j.TypeDefinitionRegistrationOptions
import org.eclipse.lsp4j.TypeHierarchyItem
import org.eclipse.lsp4j.TypeHierarchyPrepareParams
import org.eclipse.lsp4j.TypeHierarchyRegistrationOptions
import org.eclipse.lsp4j.WorkspaceEdit
import org.eclipse.lsp4j.WorkspaceFoldersOptions
import org.eclipse.lsp4j.WorkspaceSymbol
import org.eclipse.lsp4j.WorkspaceSymbolParams
import org.eclipse.lsp4j.WorkspaceSymbolRegistrationOptions
import org.eclipse.lsp4j.jsonrpc.messages.Either

/**
 * The requests of a language server that the library knows, each with where its static options
 * stand in the server's capabilities.
 */
object ServerRequests {

  /**
   * DidOpen's static value is the textDocumentSync entry, which is either a sync kind or an
   * options object. Its trailing lambda therefore replaces the default conversion to decide
   * whether the notification is available.
   */
  object TextSync {

    /** 'textDocument/didOpen', available for a sync kind other than None or with openClose */
    val DidOpen: ServerRequestWithParameter<DidOpenTextDocumentParams, TextDocumentRegistrationOptions> =
      RequestWithParameter(
        "textDocument/didOpen", DidOpenTextDocumentParams::class.java, TextDocumentRegistrationOptions::class.java,
        ServerRequestsTextSyncDidOpenClosure,
      ) { sync ->
        TextDocumentRegistrationOptions().takeIf {
          // A kind gives options unless it is None: in the tests, 1 gives one entry and 0 gives
          // none. For the object form, only openClose set to true counts, so {"change": 1} gives
          // none. The options returned are empty, with no document selector, so they match every
          // document.
          if (sync.isLeft) sync.left != TextDocumentSyncKind.None else sync.right.openClose == true
        }
      }
  }

  /**
   * Responses that are generic lists or Either values pass null as the response class, because
   * such types have no single Class. Single-object results pass their class. References and Rename
   * set showProgress. Only SemanticTokens registers under a method other than the one it sends.
   */
  object TextDocument {

    /** 'textDocument/onTypeFormatting' */
    val OnTypeFormatting: ServerRequestWithResponse<DocumentOnTypeFormattingParams, List<TextEdit>, DocumentOnTypeFormattingRegistrationOptions> =
      RequestWithResponse(
        "textDocument/onTypeFormatting", DocumentOnTypeFormattingParams::class.java, null,
        DocumentOnTypeFormattingRegistrationOptions::class.java, ServerRequestsTextDocumentOnTypeFormattingClosure,
      )

    /** 'textDocument/rangeFormatting' */
    val RangeFormatting: ServerRequestWithResponse<DocumentRangeFormattingParams, List<TextEdit>, DocumentRangeFormattingRegistrationOptions> =
      RequestWithResponse(
        "textDocument/rangeFormatting", DocumentRangeFormattingParams::class.java, null,
        DocumentRangeFormattingRegistrationOptions::class.java, ServerRequestsTextDocumentRangeFormattingClosure,
      )

    /** 'textDocument/references' */
    val References: ServerRequestWithResponse<ReferenceParams, List<Location>, ReferenceRegistrationOptions> =
      RequestWithResponse(
        "textDocument/references", ReferenceParams::class.java, null,
        ReferenceRegistrationOptions::class.java, ServerRequestsTextDocumentReferencesClosure, showProgress = true,
      )

    /** 'textDocument/rename' */
    val Rename: ServerRequestWithResponse<RenameParams, WorkspaceEdit, RenameOptions> =
      RequestWithResponse(
        "textDocument/rename", RenameParams::class.java, WorkspaceEdit::class.java,
        RenameOptions::class.java, ServerRequestsTextDocumentRenameClosure, showProgress = true,
      )

    /** 'textDocument/selectionRange' */
    val SelectionRange: ServerRequestWithResponse<SelectionRangeParams, List<SelectionRange>, SelectionRangeRegistrationOptions> =
      RequestWithResponse(
        "textDocument/selectionRange", SelectionRangeParams::class.java, null,
        SelectionRangeRegistrationOptions::class.java, ServerRequestsTextDocumentSelectionRangeClosure,
      )

    /** 'textDocument/semanticTokens/full', registered as 'textDocument/semanticTokens' */
    val SemanticTokens: ServerRequestWithResponse<SemanticTokensParams, SemanticTokens, SemanticTokensWithRegistrationOptions> =
      RequestWithResponse(
        "textDocument/semanticTokens/full", SemanticTokensParams::class.java, org.eclipse.lsp4j.SemanticTokens::class.java,
        SemanticTokensWithRegistrationOptions::class.java, ServerRequestsTextDocumentSemanticTokensClosure,
        registrationMethod = "textDocument/semanticTokens",
      )

    /** 'textDocument/signatureHelp' */
    val SignatureHelp: ServerRequestWithResponse<SignatureHelpParams, SignatureHelp, SignatureHelpRegistrationOptions> =
      RequestWithResponse(
        "textDocument/signatureHelp", SignatureHelpParams::class.java, org.eclipse.lsp4j.SignatureHelp::class.java,
        SignatureHelpRegistrationOptions::class.java, ServerRequestsTextDocumentSignatureHelpClosure,
      )

    /** 'textDocument/typeDefinition' */
    val TypeDefinition: ServerRequestWithResponse<TypeDefinitionParams, Either<List<Location>, List<LocationLink>>, TypeDefinitionRegistrationOptions> =
      RequestWithResponse(
        "textDocument/typeDefinition", TypeDefinitionParams::class.java, null,
        TypeDefinitionRegistrationOptions::class.java, ServerRequestsTextDocumentTypeDefinitionClosure,
      )

    /** 'textDocument/prepareTypeHierarchy' */
    val TypeHierarchyPrepare: ServerRequestWithResponse<TypeHierarchyPrepareParams, List<TypeHierarchyItem>, TypeHierarchyRegistrationOptions> =
      RequestWithResponse(
        "textDocument/prepareTypeHierarchy", TypeHierarchyPrepareParams::class.java, null,
        TypeHierarchyRegistrationOptions::class.java, ServerRequestsTextDocumentTypeHierarchyPrepareClosure,
      )
  }

  /**
   * WorkspaceFolders reads its static value from the workspace section only when that section is
   * present. Its trailing lambda keeps the value only when supported is exactly true, so false or
   * an unset value gives no options.
   */
  object Workspace {

    /** 'workspace/executeCommand' */
    val ExecuteCommand: ServerRequestWithResponse<ExecuteCommandParams, Any, ExecuteCommandRegistrationOptions> =
      RequestWithResponse(
        "workspace/executeCommand", ExecuteCommandParams::class.java, Any::class.java,
        ExecuteCommandRegistrationOptions::class.java, ServerRequestsWorkspaceExecuteCommandClosure, showProgress = true,
      )

    /** 'workspace/symbol' */
    val Symbol: ServerRequestWithResponse<WorkspaceSymbolParams, Either<List<SymbolInformation>, List<WorkspaceSymbol>>, WorkspaceSymbolRegistrationOptions> =
      RequestWithResponse(
        "workspace/symbol", WorkspaceSymbolParams::class.java, null,
        WorkspaceSymbolRegistrationOptions::class.java, ServerRequestsWorkspaceSymbolClosure, showProgress = true,
      )

    /** 'workspace/didChangeWorkspaceFolders', available when the workspace section says supported */
    val WorkspaceFolders: ServerRequestWithParameter<DidChangeWorkspaceFoldersParams, WorkspaceFoldersOptions> =
      RequestWithParameter(
        "workspace/didChangeWorkspaceFolders", DidChangeWorkspaceFoldersParams::class.java, WorkspaceFoldersOptions::class.java,
        { it.workspace?.let(ServerRequestsWorkspaceWorkspaceFoldersClosure) },
      ) { it.takeIf { options -> options.supported == true } }
  }
}

/**
 * A request with a parameter and no response (a notification), whose static options of type [S]
 * are read from the server's capabilities by [staticOptions].
 */
internal open class RequestWithParameter<I : Any, S : Any, D : Any>(
  final override val method: String,
  final override val parameterType: Class<I>,
  private val dynamicOptionsType: Class<D>,
  private val staticOptions: (ServerCapabilities) -> S?,
  final override val registrationMethod: String = method,
  final override val showProgress: Boolean = false,
  private val toDynamicOptions: (S) -> D? = { readStaticOptions(it, dynamicOptionsType) },
) : ServerRequestWithParameter<I, D> {
  // The Any parameter is cast to ServerCapabilities, so any other object passed here throws
  // ClassCastException.
  override fun getStaticServerCapabilities(capabilities: Any): S? = staticOptions(capabilities as ServerCapabilities)

  // The store reads every dynamic registration under registrationMethod into this class.
  override fun getDynamicOptionsType(): Class<D> = dynamicOptionsType

  // S is erased, so this cast checks nothing. The value must be what getStaticServerCapabilities
  // returned for this same request.
  @Suppress("UNCHECKED_CAST")
  override fun convertStaticOptions(staticOptions: Any): D? = toDynamicOptions(staticOptions as S)
}

/**
 * A request with a parameter and a response.
 */
internal class RequestWithResponse<I : Any, O : Any, S : Any, D : Any>(
  method: String,
  parameterType: Class<I>,
  override val responseType: Class<O>?,
  dynamicOptionsType: Class<D>,
  staticOptions: (ServerCapabilities) -> S?,
  registrationMethod: String = method,
  showProgress: Boolean = false,
) : RequestWithParameter<I, S, D>(method, parameterType, dynamicOptionsType, staticOptions, registrationMethod, showProgress),
  ServerRequestWithResponse<I, O, D>

/**
 * Either left true gives options with no document selector, left false gives none, and right (or
 * options that are no Either) gives those options in [type].
 */
private fun <D : Any> readStaticOptions(staticOptions: Any, type: Class<D>): D? =
  when {
    /**
     * A plain options object, such as signatureHelpProvider, goes through readOptions. In the
     * store test, {"triggerCharacters": ["("]} becomes SignatureHelpRegistrationOptions with the
     * same trigger characters.
     */
    staticOptions !is Either<*, *> -> readOptions(staticOptions, type)
    /**
     * The right side is an options object, such as renameProvider {"prepareProvider": true}. If it
     * already has the target type, it comes back unchanged.
     */
    staticOptions.isRight -> readOptions(staticOptions.right, type)
    /**
     * Left true, as in "referencesProvider": true, gives an empty instance with no document
     * selector, so it matches every document. Left false, or any other left value, falls through
     * to null, which means no options.
     */
    staticOptions.left == true -> readOptions(null, type)
    else -> null
  }

/**
 * Reads [options] into [type]: as they are when they have that type, else through their JSON
 * (lsp4j hands registration options over as Gson JSON); no options give an empty instance.
 */
internal fun <D : Any> readOptions(options: Any?, type: Class<D>): D =
  if (type.isInstance(options)) {
    // Class.cast returns the same object, so the caller gets the instance it handed in.
    type.cast(options)
  } else {
    // Anything else is written to a Gson tree and read back as the type. A null value becomes an
    // empty JsonObject, so register(id, method, null) yields options with all fields unset, which
    // match any document.
    with(LanguageServerGson.defaultGson) { fromJson(options?.let { toJsonTree(it) } ?: JsonObject(), type) }
  }
