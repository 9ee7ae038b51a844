/*
 * Gson type token for BridgeMessage; WebBridge.onMessage passes its getType() to fromJson.
 */
package app.web;

import com.google.gson.reflect.TypeToken;
import com.openvision.come.model.BridgeMessage;

public final class BridgeMessageType extends TypeToken<BridgeMessage> {
}
