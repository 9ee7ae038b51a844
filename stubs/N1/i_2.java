// Stand-in for androidx.webkit's WebMessageListenerAdapter under its shrunk name: the WebView glue calls
// onPostMessage with its boundary message, whose text goes to the listener.
package N1;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class i_2 {
    public final int kind;

    public final Listener listener;

    public i_2(int kind, Listener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER"};
    }

    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        Message boundary = (Message) Proxy.newProxyInstance(i_2.class.getClassLoader(), new Class[]{Message.class}, message);
        listener.onPostMessage(view, boundary.getData(), sourceOrigin, isMainFrame);
    }

    /** androidx.webkit's WebMessageListener, with the message reduced to its text. */
    public interface Listener {
        void onPostMessage(WebView view, String data, Uri sourceOrigin, boolean isMainFrame);
    }

    /** The boundary message's member the adapter reads. */
    public interface Message {
        String getData();
    }
}
