package dz;

public interface a_2 {
  /**
   * Returns the annotations attached to this element.
   */
  g_2 getAnnotations();
}
