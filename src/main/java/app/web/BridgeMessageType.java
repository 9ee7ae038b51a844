package app.web;

import com.openvision.come.model.BridgeMessage;

/**
 * Its field b is the Type onMessage passes to the parser for BridgeMessage.
 */
public final class BridgeMessageType extends H3.a_2<BridgeMessage> {
}
