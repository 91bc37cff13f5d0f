// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.lang.documentation

/**
 * The IDE's documentation settings.
 */
object DocumentationSettings {
    /** Whether code blocks in documentation are highlighted; on by default. */
    @JvmStatic
    var highlightingOfCodeBlocks: Boolean = true

    @JvmStatic
    fun isHighlightingOfCodeBlocksEnabled(): Boolean = highlightingOfCodeBlocks
}
