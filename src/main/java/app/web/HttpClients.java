package app.web;

import kotlin.collections.CollectionsKt;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public abstract class HttpClients {

    /**
     * Built once when the class loads and shared; the builder gets Protocol.HTTP_1_1 as its
     * protocol.
     */
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(CollectionsKt.listOf(Protocol.HTTP_1_1));
        client = new OkHttpClient(builder);
    }
}
