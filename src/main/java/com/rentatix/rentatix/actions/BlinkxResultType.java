/*
 * Jackson type token telling the mapper to read a JSON array as List<VideoMetadata>, a generic
 * type a plain Class cannot express.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.VideoMetadata;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class BlinkxResultType extends TypeReference<List<VideoMetadata>>
{
    final BlinkxSearchCallback parent;

    BlinkxResultType(BlinkxSearchCallback parent)
    {
        this.parent = parent;
    }
}
