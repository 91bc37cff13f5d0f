/*
 * Holds named, runtime checks of which LSP features a client declared in its lsp4j
 * ClientCapabilities, grouped by protocol area. Each check is built through the private feature
 * helper, which wraps a display name and a predicate in a ClientFeatureImpl. Callers pass a
 * capabilities object to isAvailable, and the predicate walks it with safe calls. Any null link in
 * that chain makes the check report false.
 */
package dev.j_a.ide.lsp.api.clientCapabilities

import org.eclipse.lsp4j.ClientCapabilities
import org.eclipse.lsp4j.SemanticTokensClientCapabilitiesRequestsFull
import org.eclipse.lsp4j.jsonrpc.messages.Either

/**
 * Known client features that we want to check during runtime.
 *
 * @see org.eclipse.lsp4j.ClientCapabilities
 */
object ClientFeatures {


	/**
	 * Both checks here need the flag to be explicitly true, so a missing synchronization block or
	 * a null flag counts as unsupported.
	 */
	object TextSync {

		/** 'textDocument/willSave' */
		val WillSaveDocument = feature("WillSaveDocument") {
			it.textDocument?.synchronization?.willSave == true
		}

		/** 'textDocument/didSave' */
		val DidSave = feature("DidSave") {
			it.textDocument?.synchronization?.didSave == true
		}

	}



	/**
	 * Most checks in this group only test that the capability object is present, whatever it
	 * contains; the resolve, documentation and delta checks look deeper.
	 */
	object TextDocument {

		/** 'textDocument/codeAction' */
		val CodeAction = feature("CodeAction") {
			it.textDocument?.codeAction != null
		}

		/** Client-provided common command to optimize the imports */
		val OptimizeImportsCodeAction = feature("OptimizeImportsCodeAction") {
			// Uses the same test as CodeAction, so this feature and CodeAction are always reported
			// together.
			it.textDocument?.codeAction != null
		}

		/** 'codeAction/resolve' */
		val CodeActionResolve = feature("CodeActionResolve") {
			// Only the presence of resolveSupport is checked; the list of resolvable properties
			// inside it is not examined.
			it.textDocument
					?.codeAction?.resolveSupport != null
		}

		/** 'textDocument/codeLens' */
		val CodeLens = feature("CodeLens") {
			it.textDocument?.codeLens != null
		}

		/** 'textDocument/completion' */
		val Completion = feature("Completion") {
			it.textDocument?.completion != null
		}

		/** Make sure the client supports lazy resolving of completion-item documentation */
		val CompletionResolveDocumentation = feature("CompletionResolveDocumentation") {
			// True only when "documentation" is among the resolvable properties. A null anywhere
			// in the chain yields null, and null == true is false.
			it.textDocument
					?.completion
					?.completionItem
					?.resolveSupport
					?.properties
					?.contains("documentation") == true
		}

		/** 'textDocument/diagnostic' */
		val PullDiagnostics = feature("PullDiagnostics") {
			it.textDocument?.diagnostic != null
		}

		/** 'textDocument/documentColor' */
		val DocumentColor = feature("DocumentColor") {
			it.textDocument?.colorProvider != null
		}

		/** 'textDocument/documentHighlight' */
		val DocumentHighlight = feature("DocumentHighlight") {
			it.textDocument?.documentHighlight != null
		}

		/** 'textDocument/documentSymbol' */
		val DocumentSymbol = feature("DocumentSymbol") {
			it.textDocument?.documentSymbol != null
		}

		/** 'textDocument/documentLink' */
		val DocumentLink = feature("DocumentLink") {
			it.textDocument?.documentLink != null
		}

		/** 'textDocument/foldingRange' */
		val Folding = feature("Folding") {
			it.textDocument?.foldingRange != null
		}

		/** 'textDocument/formatting' */
		val Formatting = feature("Formatting") {
			it.textDocument?.formatting != null
		}

		/** 'textDocument/rangeFormatting' */
		val RangeFormatting = feature("RangeFormatting") {
			it.textDocument?.rangeFormatting != null
		}

		/** 'textDocument/onTypeFormatting' */
		val OnTypeFormatting = feature("OnTypeFormatting") {
			it.textDocument?.onTypeFormatting != null
		}

		/** 'textDocument/implementation' */
		val Implementation = feature("Implementation") {
			it.textDocument?.implementation != null
		}

		/** 'textDocument/inlayHint' */
		val InlayHint = feature("InlayHint") {
			it.textDocument?.inlayHint != null
		}

		/** 'inlayHint/resolve' */
		val InlayHintResolve = feature("InlayHintResolve") {
			// Needs a non-empty property list. An empty list gives isEmpty() true, so the result
			// is false; a null chain gives null, which also is not equal to false.
			it.textDocument
					?.inlayHint
					?.resolveSupport
					?.properties
					?.isEmpty() == false
		}

		/** 'textDocument/references' */
		val References = feature("References") {
			it.textDocument?.references != null
		}

		/** 'textDocument/selectionRange' */
		val SelectionRange = feature("SelectionRange") {
			it.textDocument?.selectionRange != null
		}

		/** 'textDocument/signatureHelp' */
		val SignatureHelp = feature("SignatureHelp") {
			it.textDocument?.signatureHelp != null
		}

		/** 'textDocument/definition' */
		val GoToDefinition = feature("GoToDefinition") {
			it.textDocument?.definition != null
		}

		/** 'textDocument/typeHierarchy' */
		val TypeHierarchy = feature("TypeHierarchy") {
			it.textDocument?.typeHierarchy != null
		}

		/** 'textDocument/callHierarchy' */
		val CallHierarchy = feature("CallHierarchy") {
			it.textDocument?.callHierarchy != null
		}

		/** 'textDocument/hover' */
		val Hover = feature("Hover") {
			it.textDocument?.hover != null
		}

		/** 'textDocument/semanticTokens' */
		val SemanticTokens = feature("SemanticTokens") {
			it.textDocument?.semanticTokens != null
		}

		/** 'textDocument/semanticTokens/full/delta' */
		val SemanticTokensDelta = feature("SemanticTokensDelta") {
			// full is either a plain Boolean or an options object. getRight gives null for the
			// Boolean form, so "full: true" alone reports no delta support; delta must be true in
			// the object form.
			it.textDocument
					?.semanticTokens
					?.requests
					?.full
					?.let(Either<Boolean, SemanticTokensClientCapabilitiesRequestsFull>::getRight)
					?.delta == true
		}

		/** 'textDocument/typeDefinition' */
		val TypeDefinition = feature("TypeDefinition") {
			it.textDocument?.typeDefinition != null
		}

		/** 'textDocument/rename' */
		val Rename = feature("Rename") {
			it.textDocument?.rename != null
		}

		/** 'textDocument/linkedEditingRange' */
		val LinkedEditingRanges = feature("LinkedEditingRanges") {
			it.textDocument?.linkedEditingRange != null
		}

	}



	/**
	 * Window-level client capabilities.
	 */
	object Window {

		/** 'window/workDoneProgress/create' */
		val WorkDoneProgressCreate = feature("WorkDoneProgressCreate") {
			// A null workDoneProgress counts as unsupported because only true passes.
			it.window?.workDoneProgress == true
		}

	}



	/**
	 * Diagnostics and WorkspaceSymbol need only the capability object to be present. The
	 * file-operation checks need their flag to be explicitly true.
	 */
	object Workspace {

		/** Pull diagnostics */
		val Diagnostics = feature("Diagnostics") {
			it.workspace
					?.diagnostics != null
		}

		/** 'workspace/symbol' */
		val WorkspaceSymbol = feature("WorkspaceSymbol") {
			it.workspace
					?.symbol != null
		}

		/** 'workspace/willCreateFiles' */
		val WillCreateFiles = feature("WillCreateFiles") {
			// For example, fileOperations with willCreate = false or null gives false, and
			// willCreate = true gives true; other file-operation flags do not affect this check.
			it.workspace
					?.fileOperations
					?.willCreate == true
		}

		/** 'workspace/didCreateFiles' */
		val DidCreateFiles = feature("DidCreateFiles") {
			it.workspace
					?.fileOperations
					?.didCreate == true
		}

		/** 'workspace/willDeleteFiles' */
		val WillDeleteFiles = feature("WillDeleteFiles") {
			it.workspace
					?.fileOperations
					?.willDelete == true
		}

		/** 'workspace/didDeleteFiles' */
		val DidDeleteFiles = feature("DidDeleteFiles") {
			it.workspace
					?.fileOperations
					?.didDelete == true
		}

		/** 'workspace/willRenameFiles' */
		val WillRenameFiles = feature("WillRenameFiles") {
			it.workspace
					?.fileOperations
					?.willRename == true
		}

		/** 'workspace/didRenameFiles' */
		val DidRenameFiles = feature("DidRenameFiles") {
			it.workspace
					?.fileOperations
					?.didRename == true
		}

	}



	/**
	 * Every feature in this object is created here, so all share the ClientFeatureImpl behaviour.
	 */
	private fun feature(debugName: String, condition: (ClientCapabilities) -> Boolean): ClientFeature =
		ClientFeatureImpl(debugName, condition)

	/**
	 * As a data class, equality and hashCode use both the name and the predicate reference. Two
	 * features with the same name but separate lambdas are therefore not equal.
	 */
	private data class ClientFeatureImpl(
			val debugName: String,
			val condition: (ClientCapabilities) -> Boolean,
	) : ClientFeature {

		// The predicate is re-run on every call with nothing cached, so the result always reflects
		// the capabilities passed in.
		override fun isAvailable(capabilities: ClientCapabilities) = condition(capabilities)

		// Replaces the generated data-class string so that only the name is shown, not the lambda.
		override fun toString() = "ClientFeature($debugName)"

	}


}
