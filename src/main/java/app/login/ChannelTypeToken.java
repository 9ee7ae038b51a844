/*
 * Gson TypeToken subclass that captures the Channel model type.
 */
package app.login;

import com.google.gson.reflect.TypeToken;
import com.openvision.come.model.Channel;

public final class ChannelTypeToken extends TypeToken<Channel> {
}
