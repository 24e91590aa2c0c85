/*
 * Base response holding a boxed Integer status, which may be null; GetResponse and SetResponse
 * both extend it.
 */
package com.evrerel.krux;

public class Response {

    public Integer status;

    public final Integer getStatus() {
        return this.status;
    }
}
