// Stand-in for okhttp3.internal.http2.Http2Connection: its frame writer, and failing the connection (a GOAWAY
// with the connection's code, then the writer is closed); it opens no streams, so no stream code is sent.
package http2;

import java.io.IOException;

import okio.BufferedSink;

public final class Http2Session {
    public final FrameWriter writer;
    /** Why the connection failed; null while it is open. */
    public IOException failure;

    public Http2Session(BufferedSink sink) {
        this.writer = new FrameWriter(sink);
    }

    public void failConnection(ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
        failure = cause;
        try {
            writer.writer.goAway(0, connectionCode.code, new byte[0]);
        } catch (IOException ignored) {
            // The peer may be gone already.
        }
        try {
            writer.writer.close();
        } catch (IOException ignored) {
            // Closing is best effort once the connection has failed.
        }
    }
}
