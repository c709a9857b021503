package com.dorrerio.interceptors;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

/**
 * Gzips the entity of a resource marked @Compress when the request accepts gzip.
 */
@Provider
@Compress
public class GzipWriterInterceptor implements WriterInterceptor {
	@Context
	private HttpHeaders headers;

	@Override
	public void aroundWriteTo(WriterInterceptorContext context) throws IOException, WebApplicationException {
		String accept = headers.getHeaderString(HttpHeaders.ACCEPT_ENCODING);
		if (accept == null || !accept.contains("gzip")) {
			context.proceed();
			return;
		}
		context.getHeaders().putSingle(HttpHeaders.CONTENT_ENCODING, "gzip");
		GZIPOutputStream gzip = new GZIPOutputStream(context.getOutputStream());
		context.setOutputStream(gzip);
		context.proceed();
		gzip.finish();
	}
}
