/*
 * An immutable message value: the constructor sets the fields once and getters read them. Nothing
 * is checked, so any field may be null.
 */
package com.openvision.come.model;

/**
 * One message of the page bridge; its field names are the JSON keys: type is request, response, event or error,
 * data the payload.
 */
public final class BridgeMessage {

    /**
     * A reply quotes this id as its meta's replyTo.
     */
    private final String id;

    private final String type;

    private final String action;

    private final Object data;

    private final BridgeMeta meta;

    public BridgeMessage(String id, String type, String action, Object data, BridgeMeta meta) {
        this.id = id;
        this.type = type;
        this.action = action;
        this.data = data;
        this.meta = meta;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public BridgeMeta getMeta() {
        return meta;
    }
}
