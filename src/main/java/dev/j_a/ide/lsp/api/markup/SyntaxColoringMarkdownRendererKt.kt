@file:JvmName("SyntaxColoringMarkdownRendererKt")

package dev.j_a.ide.lsp.api.markup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.SystemInfo

/**
 * Code font size in percent: 90 on Windows 10 or newer outside unit tests, otherwise 96.
 */
private fun fontSizeCorrection(): Int =
    if (SystemInfo.isWin10OrNewer && !ApplicationManager.getApplication().isUnitTestMode) 90 else 96

/**
 * With false, a bare pre is emitted, without the code tag or size style.
 */
internal fun wrapCodeBlock(string: CharSequence, wrapInCodeBlock: Boolean = true): CharSequence =
    if (wrapInCodeBlock) {
        "<pre><code style='font-size:${fontSizeCorrection()}%;'>$string</code></pre>"
    } else {
        "<pre>$string</pre>"
    }
