@file:JvmName("ClientFeatureKt")

package dev.j_a.ide.lsp.api.clientCapabilities

import org.eclipse.lsp4j.ClientCapabilities

/**
 * Lets callers write capabilities.contains(feature); the feature decides by itself.
 */
fun ClientCapabilities.contains(feature: ClientFeature): Boolean = feature.isAvailable(this)
