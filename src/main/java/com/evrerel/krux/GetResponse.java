/*
 * A Response subtype that adds a GetResponseBody, whose settings sit alongside the inherited
 * status.
 */
package com.evrerel.krux;

public class GetResponse extends Response {

    public GetResponseBody body;

    public final GetResponseBody getBody() {
        return this.body;
    }
}
