/*
 * A distinct response type that carries only the status inherited from Response.
 */
package com.evrerel.krux;

public class SetResponse extends Response {
}
