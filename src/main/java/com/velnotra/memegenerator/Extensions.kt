/*
 * String helpers that turn underscore names into capitalized, space-separated words.
 */
package com.velnotra.memegenerator

fun String.convertToSpaces() = this.replace("_", " ")

fun String.capitalizeWords() = this.split(" ").map { it.capitalize() }.joinToString(" ")
