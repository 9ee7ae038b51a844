package app.web;

public abstract class HttpClients {

    /**
     * Built once when the class loads and shared; the builder gets K4.u_2.HTTP_1_1 as its
     * protocol.
     */
    public static final K4.t_2 client;

    static {
        K4.s_2 builder = new K4.s_2();
        builder.a(a.a_2.P(K4.u_2.HTTP_1_1));
        client = new K4.t_2(builder);
    }
}
