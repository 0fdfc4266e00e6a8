/*
 * Holds a table of nullability qualifier info keyed by applicability type, and turns one entry
 * into a qualifier-with-applicability result.
 */
package unnamed

import java.util.EnumMap

import kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver.QualifierApplicabilityType

class NullabilityQualifiers(nullabilityQualifiers: EnumMap<QualifierApplicabilityType, NullabilityQualifierInfo>) {
    @JvmField
    val qualifiers: EnumMap<QualifierApplicabilityType, NullabilityQualifierInfo> = nullabilityQualifiers

    /**
     * Returns null when the map has no entry for the type, including a null type. Otherwise the
     * result carries the entry's qualifier and external-definition flag, with null and false for
     * the middle arguments.
     */
    fun qualifierFor(type: QualifierApplicabilityType?): QualifierWithApplicability? {
        return qualifiers[type]?.let {
            QualifierWithApplicability(it.nullabilityQualifier(), null, false, it.isDefinedExternally())
        }
    }

    fun getQualifiers(): EnumMap<QualifierApplicabilityType, NullabilityQualifierInfo> {
        return qualifiers
    }
}
