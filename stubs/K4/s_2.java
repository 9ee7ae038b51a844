// Stand-in for okhttp3.OkHttpClient.Builder under its shrunk name: a is protocols.
package K4;

import java.util.List;

import okhttp3.OkHttpClient;

public final class s_2 {
    public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public s_2 a(List protocols) {
        builder.protocols(protocols);
        return this;
    }
}
