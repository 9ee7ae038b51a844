/*
 * Each constant carries a wire string equal to its name, which getCode returns for the message
 * data.
 */
package com.openvision.come.model;

/**
 * Error codes the bridge sends to the page in an error message's data.
 */
public enum BridgeCode {
    INVALID_ACTION("INVALID_ACTION"),
    HANDLER_ERROR("HANDLER_ERROR");

    private final String code;

    BridgeCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
