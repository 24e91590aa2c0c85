/*
 * Supplies a member scope for a class whose only declared function is a synthesized clone method.
 * That method has no extension receiver and no parameters, returns the built-in Any type, and is
 * open and protected. The class's own this acts as its dispatch receiver. The companion keeps the
 * clone Name, so other code can compare names against the same instance.
 */
package bz

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class CloneableClassScope(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {

    /**
     * Always returns a one-element list holding the function named CLONE_NAME ("clone").
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {

        // The function is marked as a DECLARATION with NO_SOURCE because it is synthesized and has
        // no source element behind it.
        val function =
            SimpleFunctionDescriptorImpl.create(
                containingClass,
                // the cast makes Kotlin read the static field Companion, not the nested class of that name
                (Annotations.Companion as Annotations.Companion).getEMPTY(),
                CLONE_NAME,
                CallableMemberDescriptor.Kind.DECLARATION,
                SourceElement.NO_SOURCE
            )

        // Passing null gives the function no extension receiver. The three empty lists leave it
        // with no further receivers, type parameters or value parameters.
        function.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            emptyList(),
            DescriptorUtilsKt.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )

        // Each call to this method builds a new descriptor.
        return listOf(function)
    }

    /**
     * getCloneName() returns the same name the declared function uses.
     */
    companion object {
        private val CLONE_NAME: Name = Name.identifier("clone")
        fun getCloneName(): Name = CLONE_NAME
    }
}
