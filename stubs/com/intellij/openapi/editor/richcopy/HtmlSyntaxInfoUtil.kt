// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
// The IDE's highlighter is not rebuilt: the text comes back HTML-escaped, without colours.
package com.intellij.openapi.editor.richcopy

import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.psi.PsiFile
import org.intellij.markdown.html.entities.EntityConverter

object HtmlSyntaxInfoUtil {
    /** The HTML of [text] from [startOffset] to [endOffset], as highlighted in [file]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getHtmlContent(
        file: PsiFile,
        text: CharSequence,
        syntaxInfo: Any?,
        schemeToUse: EditorColorsScheme,
        startOffset: Int,
        endOffset: Int,
    ): CharSequence? = EntityConverter.replaceEntities(text.subSequence(startOffset, endOffset), false, false)
}
