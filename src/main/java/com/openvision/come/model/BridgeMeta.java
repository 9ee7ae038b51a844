/*
 * Immutable metadata set once through either constructor; the masked constructor fills defaults
 * for the arguments it marks.
 */
package com.openvision.come.model;

/**
 * When and where a bridge message was made, and the id of the message it answers.
 */
public final class BridgeMeta {

    /**
     * Milliseconds since the epoch when defaulted; boxed, so it may be null.
     */
    private final Long timestamp;

    private final String source;

    private final String replyTo;

    public BridgeMeta(Long timestamp, String source, String replyTo) {
        this.timestamp = timestamp;
        this.source = source;
        this.replyTo = replyTo;
    }

    /**
     * Each set bit of mask takes its argument's default: bit 0 the timestamp (now), bit 1 the source ("native"),
     * bit 2 replyTo (none).
     */
    public BridgeMeta(Long timestamp, String source, String replyTo, int mask, Object marker) {
        // Example: mask 3 gives the current time and "native", with replyTo as passed; mask 4
        // clears replyTo whatever was passed. marker is ignored.
        this((mask & 1) != 0 ? Long.valueOf(System.currentTimeMillis()) : timestamp, (mask & 2) != 0 ? "native" : source, (mask & 4) != 0 ? null : replyTo);
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }

    public String getReplyTo() {
        return replyTo;
    }
}
