package unnamed

/**
 * A classifier with its type arguments and an optional outer type.
 */
internal class ClassifierType(
    val classifierDescriptor: ServerListSource,
    val arguments: List<TypeArgument>,
    val outerType: ClassifierType?
)
