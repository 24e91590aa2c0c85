/*
 * Holds a single switch whose check always returns true.
 */
package app.company;

public abstract class Flags {

  public static boolean isSupported() {
    return true;
  }
}
