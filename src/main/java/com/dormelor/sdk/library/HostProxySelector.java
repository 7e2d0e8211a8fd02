/*
 * Installs a process-wide ProxySelector that wraps whichever selector was the default before, so
 * connections resolved through ProxySelector afterwards go direct for one host and port.
 */
package com.dormelor.sdk.library;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import com.google.common.base.Preconditions;

/**
 * Bypasses any proxy for one host and port and delegates every other URI to the wrapped selector.
 */
public class HostProxySelector extends ProxySelector {
    public static final List<Proxy> noProxyList = Arrays.asList(Proxy.NO_PROXY);
    public final ProxySelector delegate;
    public final String host;
    public final int port;

    public HostProxySelector(ProxySelector delegate, String host, int port) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
        Preconditions.checkNotNull(host);
        this.host = host;
        this.port = port;
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException failure) {
        delegate.connectFailed(uri, sa, failure);
    }

    @Override
    public List<Proxy> select(URI uri) {
        return host.equals(uri.getHost()) && port == uri.getPort() ? noProxyList : delegate.select(uri);
    }

    public static void installProxy(String host, int port) {
        ProxySelector currentSelector = ProxySelector.getDefault();
        // A null current default makes the constructor's checkNotNull throw NullPointerException.
        ProxySelector.setDefault(new HostProxySelector(currentSelector, host, port));
    }
}
