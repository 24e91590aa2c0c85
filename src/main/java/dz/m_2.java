package dz;

public enum m_2 {
  RUNTIME,
  BINARY,
  SOURCE;

  m_2() {}

  /**
   * Returns a new array on each call, in declaration order.
   */
  public static final m_2[] a() {
    return new m_2[] {RUNTIME, BINARY, SOURCE};
  }
}
