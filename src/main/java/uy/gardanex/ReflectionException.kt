/*
 * Wraps an IllegalAccessException as the cause of a plain Exception.
 */
package uy.gardanex

class ReflectionException(cause: IllegalAccessException): Exception(cause)
