/*
 * Holds a byte array as a Resource: get returns the stored array itself rather than a copy,
 * getSize reports its length, and recycle leaves the array untouched.
 */
package app.data;

import util.Preconditions;

import load.Resource;

public class ByteArrayResource implements Resource {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void recycle() {
        // Nothing.
    }
}
