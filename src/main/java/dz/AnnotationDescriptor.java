/*
 * Java view of a Kotlin annotation descriptor interface, mirroring the reflection library's
 * members. DefaultImpls holds the body of getFqName, because Kotlin places interface default
 * method bodies in a static helper. That method derives the name from the annotation's resolved
 * class.
 */
package dz;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;

public interface AnnotationDescriptor
    extends kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor {

  Map getAllValueArguments();

  FqName getFqName();

  KotlinType getType();

  SourceElement getSource();

  abstract class DefaultImpls {

    /**
     * Returns null when no class resolves or when ErrorUtils.isError rejects it.
     */
    public static FqName getFqName(AnnotationDescriptor descriptor) {
      ClassDescriptor classDescriptor = DescriptorUtilsKt.getAnnotationClass(descriptor);
      if (classDescriptor != null) {
        // An error class stands for an unresolved type, so it is dropped rather than yielding a
        // name.
        if (ErrorUtils.isError(classDescriptor)) {
          classDescriptor = null;
        }
        if (classDescriptor != null) {
          // fqNameOrNull can itself return null, so a resolved, non-error class still does not
          // guarantee a name.
          return DescriptorUtilsKt.fqNameOrNull(classDescriptor);
        }
      }
      return null;
    }
  }
}
