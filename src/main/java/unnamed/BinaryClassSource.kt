/*
 * Wraps a Kotlin binary class with optional deserialization data; its name quotes the class's
 * fully qualified name, and it never has a source file.
 */
package unnamed

class BinaryClassSource(
    val binaryClass: KotlinBinaryClass,
    val deserializationInfo: DeserializationData<ClassMetadata>?,
    val isKotlinClass: Boolean
): Named2 {
    override val name: String
        get() = "Class '" + binaryClass.className.fqName().asString() + "'"

    override val source: SourceFile
        get() = SourceFile.NO_SOURCE_FILE

    override fun toString(): String {
        return BinaryClassSource::class.java.simpleName + ": " + this.binaryClass
    }
}
