// Stand-in for okhttp3.internal.http2.Http2Writer, with ping's arguments in the order the files pass them.
package http2;

import java.io.IOException;

import okhttp3.internal.http2.Http2Writer;

import okio.BufferedSink;

public final class FrameWriter {
    public final Http2Writer writer;

    public FrameWriter(BufferedSink sink) {
        this.writer = new Http2Writer(sink, true);
    }

    public void ping(int payload1, int payload2, boolean ack) throws IOException {
        writer.ping(ack, payload1, payload2);
    }
}
