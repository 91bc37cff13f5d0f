/*
 * Compile-time constants for the IDE baseline and library version strings.
 */
package dev.j_a.ide.lsp.api

object LanguageServerBuildConfig {
    const val IDE_BASELINE: Int = 251
    const val VERSION: String = "0.3.1.251"

    const val MARKDOWN_VERSION: String = "0.7.2"
}
