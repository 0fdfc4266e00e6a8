/*
 * Pairs a language name and locale string with a mutable checked flag.
 */
package com.obsavex.data.models

data class LanguageModel(val name: String, val locale: String, var isChecked: Boolean)
