/*
 * Lets a ByteBuffer be read again from its start. The nested Factory wraps incoming data in a
 * ByteBufferFetcher, and rewindAndGet resets the position to zero before returning that same
 * buffer.
 */
package app.data;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder {
    public final ByteBuffer buffer;

    public static class Factory implements DataRewinder.Factory {

        @Override
        public DataRewinder build(Object data) {
            // The cast is unchecked, so data that is not a ByteBuffer fails here with
            // ClassCastException.
            return create((ByteBuffer) data);
        }

        public DataRewinder create(ByteBuffer buff) {
            return new ByteBufferFetcher(buff);
        }

        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }
    }

    public ByteBufferFetcher(ByteBuffer buff) {
        this.buffer = buff;
    }

    @Override
    public void cleanup() {
        // Nothing
    }

    @Override
    public ByteBuffer rewindAndGet() {
        buffer.position(0);
        return buffer;
    }
}
