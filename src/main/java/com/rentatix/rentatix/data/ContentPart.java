/*
 * The base type for multipart upload parts; each subclass turns itself into an HttpMime content
 * body when asked.
 */
package com.rentatix.rentatix.data;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * One part of a multipart upload.
 */
public abstract class ContentPart {

    public abstract AbstractContentBody toContentBody();
}
