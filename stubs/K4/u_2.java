// Stand-in for okhttp3.Protocol under its shrunk name.
package K4;

import okhttp3.Protocol;

public final class u_2 {
    public static final Protocol HTTP_1_1 = Protocol.HTTP_1_1;
}
