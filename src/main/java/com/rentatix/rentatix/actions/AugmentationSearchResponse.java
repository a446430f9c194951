/*
 * Holds the mapped reply of the augmentation search; only its results list is read, by
 * AugmentationSearchCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.interfaces.BaseListener;

import java.util.List;

class AugmentationSearchResponse extends BaseListener
{
    public List<Augmentation2> results;

    private AugmentationSearchResponse()
    {
    }
}
