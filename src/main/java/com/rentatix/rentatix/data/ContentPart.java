package com.rentatix.rentatix.data;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * One part of a multipart upload.
 */
public abstract class ContentPart {

    public abstract AbstractContentBody toContentBody();

    public final ContentBody getBody() {
        return toContentBody();
    }
}
