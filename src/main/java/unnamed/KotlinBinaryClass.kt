/*
 * Describes a compiled Kotlin class that is walked with visitors. visitMetadata feeds a
 * MemberVisitor, and visitMembers asks a MemberFinder for a visitor for each member. Member
 * visitors return AnnotationVisitors, which can return ArrayVisitors for nested values. Each
 * visitor type has a visitEnd method.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader

interface KotlinBinaryClass {
    interface MemberVisitor {
        fun visitAnnotation(refer: ClassName, source: MemberName): AnnotationVisitor?
        fun visitEnd()
    }

    interface ExtendedMemberVisitor : MemberVisitor {
        /**
         * index selects which parameter of the member the annotation belongs to.
         */
        fun visitParameterAnnotation(index: Int, annotationClassId: ClassName, source: MemberName): AnnotationVisitor?
    }

    interface AnnotationVisitor {
        fun visitArray(name: ClassDescriptor, elementType: ClassName): AnnotationVisitor?
        fun visit(name: ClassDescriptor?, value: Any?)
        fun visitClassLiteral(name: ClassDescriptor, classLiteralValue: ClassLiteral)
        fun visitEnd()
        fun visitEnumEntry(name: ClassDescriptor, enumClassRef: ClassName, enumEntryName: ClassDescriptor)
        /**
         * Returns an ArrayVisitor rather than an AnnotationVisitor, so nested annotation values
         * use the array visitor's methods.
         */
        fun visitAnnotation(name: ClassDescriptor): ArrayVisitor?
    }

    interface ArrayVisitor {
        fun visit(value: Any?)
        fun visitClassLiteral(classLiteralValue: ClassLiteral)
        fun visitEnd()
        fun visitEnumEntry(enumClassRef: ClassName, enumEntryClassRef: ClassDescriptor)
    }

    interface MemberFinder {
        fun findAnnotation(sceneLocation: ClassDescriptor, activity: String): ExtendedMemberVisitor?
        fun visitFinalizer(module: ClassDescriptor, response: String, initializer: Any?): MemberVisitor?
    }

    val location: String
    val className: ClassName
    val classHeader: KotlinClassHeader

    fun visitMetadata(jwtToken: MemberVisitor, bytes: ByteArray?)

    fun visitMembers(visitor: MemberFinder, bytes: ByteArray?)
}
