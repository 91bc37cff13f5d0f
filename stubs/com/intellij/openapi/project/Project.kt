// Stand-in for the IntelliJ Platform (the host IDE), with only what this library calls.
package com.intellij.openapi.project

/** A project open in the IDE. */
interface Project
