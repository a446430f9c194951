/*
 * Socket factory for HttpClient's https scheme. Every socket comes from one TLS context built on
 * first use with ValidatingTrustManager. connectSocket connects a fresh or given socket with the
 * timeouts from params, and the layered createSocket wraps a socket that is already connected.
 * Both check the hostname against the requested host and close the socket on a mismatch before the
 * error propagates.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.rentatix.rentatix.application.Logger;

public class TrustingSocketFactory implements LayeredSocketFactory, SocketFactory {

	static final Logger log = new Logger("sslFact");

	private SSLContext sslContext = null;
	
	/**
	 * Passing null key managers means no client certificate is offered. Any setup failure becomes
	 * an IOException that keeps only the message.
	 */
	private static SSLContext createSslContext() throws IOException {
		try {
			final SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, new X509TrustManager[] { new ValidatingTrustManager() }, new SecureRandom());
			return ctx;
		}
		catch (final Exception exception) {
			throw new IOException(exception.getMessage());
		}
	}
	
	private SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			// Built on the first request and then reused for every later socket from this
			// instance.
			sslContext = createSslContext();
		}
		return sslContext; 
	}

	private static void verifyHostname(final SSLSocket socket, final String host) throws IOException {
		try {
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, socket);
		}
		catch (final IOException err) {
			// The socket is closed before the verifier's exception is rethrown, so a rejected
			// connection is not left open.
			try { socket.close(); } catch (final IOException e) {}
			throw err;
		}
	}
	
	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
	
		final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		final int soTimeout = HttpConnectionParams.getSoTimeout(params);
		
		final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		      
		SSLSocket sslsock = (SSLSocket) (sock != null ? sock : createSocket());
	      
		// Binds only when a local address or a positive port is asked for; a negative port is
		// treated as 0, meaning any port.
		if (localAddress != null || localPort > 0) {
			// we need to bind explicitly
			if (localPort < 0) {
				localPort = 0; // indicates "any"
			}
	     	InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
	     	sslsock.bind(isa);
	    }

	    sslsock.connect(remoteAddress, connTimeout); 
	    // The connect timeout applies to connect, and the read timeout is set only after the
	    // connection is made.
	    sslsock.setSoTimeout(soTimeout); 
	    verifyHostname(sslsock, host);
	      
	    return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		// sockets of this factory are always SSL
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		// Wraps an already connected socket in TLS to host and port; autoClose decides whether
		// closing the TLS socket also closes the underlying one.
		final SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHostname(sslsock, host);
		return sslsock;
	}
	
	@Override
	public boolean equals(Object other) {
		// all instances are interchangeable
		return (other != null && other.getClass().equals(TrustingSocketFactory.class));
	}
	
	@Override
	public int hashCode() {
		// Gives every instance the same hash, matching equals.
		return TrustingSocketFactory.class.hashCode();
	}

}
