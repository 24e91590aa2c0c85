/*
 * Adds nothing to ResponseBody and exists only as a distinct type for GET response bodies.
 */
package com.evrerel.krux;

public class GetResponseBody extends ResponseBody {
}
