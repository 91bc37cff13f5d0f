/*
 * Wraps a check against lsp4j client capabilities as a reusable predicate, applied through the
 * contains extension.
 */
package dev.j_a.ide.lsp.api.clientCapabilities

import org.eclipse.lsp4j.ClientCapabilities

/**
 * Predicate against [ClientCapabilities].
 */
fun interface ClientFeature {
    fun isAvailable(capabilities: ClientCapabilities): Boolean
}

/**
 * This is a plain function, not an operator, so it is called as capabilities.contains(feature)
 * rather than with `in`.
 */
fun ClientCapabilities.contains(feature: ClientFeature): Boolean = feature.isAvailable(this)
