/*
 * Uploads a named augmentation with its content part to the add-augmentation endpoint at priority
 * 1 and expects an Augmentation2 back. performRequest builds the request from the fields set in
 * the constructor and sends it through the session under this action's actionId, with an
 * AugmentationCopyCallback bound to this action as listener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.data.ContentPart;

/**
 * Add augmentation and augment data to the server.
 */
public final class AddAugmentationAction extends DataManagerAction<Augmentation2>
{
    private final String name;

    final ContentPart augData;
    
    /**
     * Built at field initialisation, so it exists before the constructor body runs and before
     * performRequest can use it.
     */
    private final RequestCallback callback4 = new AugmentationCopyCallback(this);

    public AddAugmentationAction(String name, ContentPart augData,
            DataManagerCallback<Augmentation2> callback)
    {
        super(callback);
        this.name = name;
        this.augData = augData;
    }

    protected final void performRequest()
    {
        ObjectRequest request = new ObjectRequest("/phone/addAugmentation",
                dataManager.getJsonMapper(), Augmentation2.class);
        request.addParameter("name", name);
        request.putPart("augData", augData);
        request.setListener(callback4);
        request.setPriority(1);
        dataManager.getSession().sendRequest(actionId, request);
    }
}
