// Stand-in for okhttp3.OkHttpClient under its shrunk name: the client its builder describes.
package K4;

import okhttp3.OkHttpClient;

public final class t_2 extends OkHttpClient {
    public t_2(s_2 builder) {
        super(builder.builder);
    }
}
