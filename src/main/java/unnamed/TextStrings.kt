/*
 * Open subclass of Kotlin's internal StringsKt__StringsKt facade class that adds no members.
 */
package unnamed

import kotlin.text.StringsKt__StringsKt

open class TextStrings : StringsKt__StringsKt()
