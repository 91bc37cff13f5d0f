/*
 * Lazily builds one Gson configured by lsp4j's message JSON handler, shared by all callers.
 */
package dev.j_a.ide.lsp.api.json

import com.google.gson.Gson
import org.eclipse.lsp4j.jsonrpc.json.MessageJsonHandler

/** Shared Gson instance, created lazily. */
object LanguageServerGson {
    @JvmStatic
    val defaultGson: Gson by lazy { MessageJsonHandler(emptyMap()).gson }
}
