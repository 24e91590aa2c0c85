/*
 * Three retention kinds; a() returns them, in declaration order, as a fresh array.
 */
package dz;

public enum KotlinRetention {
  RUNTIME,
  BINARY,
  SOURCE;

  KotlinRetention() {}

  public static final KotlinRetention[] a() {
    return new KotlinRetention[] {RUNTIME, BINARY, SOURCE};
  }
}
