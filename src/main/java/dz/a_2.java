package dz;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

public interface a_2 {
  /**
   * Returns the annotations attached to this element.
   */
  Annotations getAnnotations();
}
