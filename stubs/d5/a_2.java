// Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil.InvocationHandlerWithDelegateGetter under its shrunk
// name: the WebView glue calls the delegate's methods by name and parameter types.
package d5;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class a_2 implements InvocationHandler {
    public final Object delegate;

    public a_2(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return delegate.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    public Object getDelegate() {
        return delegate;
    }
}
