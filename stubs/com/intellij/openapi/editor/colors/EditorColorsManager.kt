// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.editor.colors

/** The colours of the editor. */
interface EditorColorsScheme

/** Holds the colour scheme in use. */
class EditorColorsManager private constructor() {
    /**
     * An empty scheme with no colours.
     */
    val globalScheme: EditorColorsScheme = object : EditorColorsScheme {}

    companion object {
        private val instance = EditorColorsManager()

        @JvmStatic
        fun getInstance(): EditorColorsManager = instance
    }
}
