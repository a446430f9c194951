/*
 * Turns the raw JSON string returned for the video search into a List<VideoMetadata> using the
 * data manager's Jackson mapper and reports it as the action's result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.VideoMetadata;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

final class BlinkxSearchCallback implements RequestCallback
{
    final BlinkxSearchAction action;

    BlinkxSearchCallback(BlinkxSearchAction action)
    {
        this.action = action;
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }

    public final void onResult(Object result)
    {
        String json = (String)result;
        
        // Any parse, mapping or read failure ends the same way, with the generic download error
        // string as the action's error, so callers cannot tell these cases apart.
        try {
            List<VideoMetadata> list = action.dataManager.getJsonMapper().readValue(json, new BlinkxResultType(this));
            action.notifySuccess(list);
        } catch (JsonParseException ex) {
            action.notifyError(R.string.rentatix_basicDownloadManagerError);
        } catch (JsonMappingException ex) {
            action.notifyError(R.string.rentatix_basicDownloadManagerError);
        } catch (IOException e) {
            action.notifyError(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
