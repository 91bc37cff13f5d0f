/*
 * Single-method callback that receives a capabilities store and a method string.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

fun interface ServerCapabilitiesListener {
  fun serverCapabilitiesChanged(capabilitiesStore: ServerCapabilitiesStore, method: String)
}
