// Stand-in for okhttp3.internal.http2.ErrorCode under a readable name: each constant carries OkHttp's.
package http2;

public enum ErrorCode {
    PROTOCOL_ERROR(okhttp3.internal.http2.ErrorCode.PROTOCOL_ERROR);

    public final okhttp3.internal.http2.ErrorCode code;

    ErrorCode(okhttp3.internal.http2.ErrorCode code) {
        this.code = code;
    }
}
