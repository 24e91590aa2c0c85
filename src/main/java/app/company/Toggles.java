/*
 * Holds a single switch whose check always returns true.
 */
package app.company;

public abstract class Toggles {

  public static boolean isAvailable() {
    return true;
  }
}
