/*
 * Adds headers to every request of the client it is registered on. Accept-Language and a gzip
 * Accept-Encoding are added only if the request lacks them, while the capabilities and install-id
 * headers are always set, replacing any present.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Sets static headers from class fields before sending
 */
final class HeaderInterceptor implements HttpRequestInterceptor {
	
	@Override
	public final void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
		if (!request.containsHeader("Accept-Language")) {
			request.setHeader("Accept-Language", HttpUtils.getAcceptLanguage());
		}
		
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		
		request.setHeader("X-Rentatix-Capabilities", Capabilities.getInstance().getHeaderValue());
		// installId is assigned in the DownloadManager constructor, so this value is null until
		// one has been built.
		request.setHeader("X-Rentatix-InstallID", DownloadManager.installId);
	}
	
}
