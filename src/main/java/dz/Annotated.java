/*
 * Exposes the annotations attached to an element.
 */
package dz;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

public interface Annotated {
  Annotations getAnnotations();
}
