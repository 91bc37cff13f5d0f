// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.psi

import com.intellij.lang.Language
import com.intellij.openapi.project.Project

/** A file parsed in a [language]; it keeps its name and text. */
class PsiFile(val name: String, val language: Language, val text: String)

/** Creates PSI files of a project. */
class PsiFileFactory private constructor(val project: Project) {
    fun createFileFromText(name: String, language: Language, text: CharSequence): PsiFile =
        PsiFile(name, language, text.toString())

    fun createFileFromText(language: Language, text: CharSequence): PsiFile =
        createFileFromText("_", language, text)

    companion object {
        // New instance per call, unlike IntelliJ.
        @JvmStatic
        fun getInstance(project: Project): PsiFileFactory = PsiFileFactory(project)
    }
}
