/*
 * Jackson-bound world payload: model and augmentation vectors plus two LinkSets, inactive and
 * deleted, which are filled through their public fields. One constructor takes ready-made vectors;
 * the JSON creator wraps the worlds and links arrays and leaves the tracker models empty.
 * LoadWorldsTask removes the links in both LinkSets, then inserts or updates the rest.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.interfaces.BaseListener;

import java.util.Arrays;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class WorldSet extends BaseListener {

    public LinkSet inactive;
    public LinkSet deleted;

    public final Vector<WorldModel> allModels;
    public final Vector<WorldModel> trackerModels;

    public final Vector<Augmentation> allAugmentations;

    public WorldSet(Vector<WorldModel> allModels, Vector<WorldModel> trackerModels, Vector<Augmentation> allAugmentations) {
        this.allModels = allModels;
        this.trackerModels = trackerModels;
        this.allAugmentations = allAugmentations;
    }

    @JsonCreator
    public WorldSet(
            @JsonProperty("worlds") WorldModel[] allModels,
            @JsonProperty("links") Augmentation[] allAugmentations) {
        // Both JSON arrays must be present: Arrays.asList on a missing, null array throws, so the
        // payload would fail to build.
        this.allModels = new Vector<>(Arrays.asList(allModels));
        this.allAugmentations = new Vector<>(Arrays.asList(allAugmentations));
         this.trackerModels = new Vector<>();
    }
}
