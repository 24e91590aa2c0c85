/*
 * Defines a marker annotation with no elements; with no retention declared, it is not visible
 * through runtime reflection.
 */
package app.result;

public @interface ExperimentalFlag {
}
