package com.rentatix.rentatix.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a gzip-encoded entity so that reading it yields the decompressed bytes.
 */
final class GzipDecompressingEntity extends HttpEntityWrapper {

	public GzipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public final InputStream getContent() throws IOException, IllegalStateException {
		// the wrapped entity's getContent() decides about repeatability
		final InputStream wrappedin = wrappedEntity.getContent();
		// A new stream is made on every call, and its constructor reads the gzip header at once.
		return new GZIPInputStream(wrappedin);
	}

	@Override
	public final long getContentLength() {
		// length of ungzipped content is not known
		return -1;
	}
}
