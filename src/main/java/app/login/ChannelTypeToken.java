package app.login;

import com.openvision.come.model.Channel;

/**
 * This empty subclass keeps Channel readable as the generic superclass argument.
 */
public final class ChannelTypeToken extends H3.a_2<Channel> {
}
