package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.application.ResourceExtractor;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.repository.WorldSet;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Fetches the auras near a location, or reads them from an offline data file if one exists, and
 * loads the result into the repository and renderer.
 */
public final class NearbyAurasAction extends DataManagerAction<List<Aura>> {
  /** Distance at which items are determined to be nearby, in degrees latitude
   * and longitude.
   */
  private static final double NEARBY_THRESHOLD = 0.005;

  final LatLong location;
  final WorldModel[] worldModels;
  /** Augmentations whose link ids and revisions are sent with the request. */
  final Augmentation[] augmentations;
  final int limit;
  /**
   * One callback per action, so the server result reaches handleResult on this instance.
   */
  final private RequestCallback responseListener = new NearbyAurasCallback(this);

  /*
   * Flag to track state of offline cache
   */
  boolean loadedFromCache = false;

  /**
   * @param requestCallbackListener The listener for reporting states and results back
   */
  public NearbyAurasAction(LatLong location, WorldModel[] worldModels, Augmentation[] augmentations, int limit, DataManagerCallback<List<Aura>> requestCallbackListener)
  {
    super(requestCallbackListener);
    this.location = location;
    this.worldModels = worldModels;
    this.augmentations = augmentations;
    this.limit = limit;
  }

  @Override
  protected final void performRequest() {
    // use the offline data file if one exists, then delete it
    File offlineDataDir = ResourceExtractor.getOfflineDataDir(dataManager);

    File dataJsonFile = ResourceExtractor.getDataJsonFile(offlineDataDir);

    // The offline file is used once: it is read, handled and then deleted, so the next call goes
    // to the server.
    if (dataJsonFile != null && dataJsonFile.exists()) {

      loadedFromCache = true;
      // A missing or unreadable file gives null here, which handleResult reports as an error.
      handleResult(readCache(dataJsonFile));

      // The file is deleted even when it could not be parsed, so a bad file is not read again.
      ResourceExtractor.deleteDataJson(offlineDataDir);
    } else {
      ObjectRequest request = new ObjectRequest("/phone/nearby", dataManager.getJsonMapper(), WorldSet.class);

      // Without a location no position or distance is sent; only the limit and the flags are.
      if (location != null) {
        request.addParameter("latitude", Double.toString(location.getLatitude()));
        request.addParameter("longitude", Double.toString(location.getLongitude()));
        // The radius is in degrees. For example, 0.005 degrees of latitude is about 555 m; a
        // degree of longitude shrinks with the cosine of the latitude.
        request.addParameter("distance", NEARBY_THRESHOLD);
      }

      request.addParameter("limit", limit);
      request.addParameter("includeWorlds", true);
      request.addParameter("includeThumbnails", true);
      request.addParameter("includeModelData", true);

      // Each known world is sent with its revision under the key "w_" plus its id; a world id
      // "abc" gives "w_abc".
      for (WorldModel worldModel : worldModels) {
        request.addParameter(String.format("w_%1$s", worldModel.getWorldId()), worldModel.getRevisionId());
      }

      // Augmentations are keyed the same way with "l_" plus the link id. Both arrays must be
      // non-null, or the loop throws.
      for (Augmentation augmentation : augmentations) {
        request.addParameter(String.format("l_%1$s", augmentation.getLinkId()), augmentation.getRevisionId());
      }

      request.setListener(responseListener);
      request.setPriority(4);

      // The request is marked completed before it is queued.
      request.markCompleted();
      dataManager.getSession().sendRequest(actionId, request);
    }
  }

  /**
   * Returns null on any parse, mapping or I/O failure; none of these is thrown.
   */
  private WorldSet readCache(File jsonFile) {
    WorldSet cache = null;
    try {
      cache = dataManager.getJsonMapper().readValue(jsonFile, WorldSet.class);

    } catch (JsonParseException e) {
      // unreadable cache file, the result stays null
    } catch (JsonMappingException e) {
      // unreadable cache file, the result stays null
    } catch (IOException e) {
      // unreadable cache file, the result stays null
    }
    return cache;
  }

  /*
   * Handles the server response or the contents of the offline cache file
   */
  void handleResult(WorldSet result) {
    // Both the cache path and the server path can pass null; this reports a single error and does
    // nothing else.
    if(result == null) {
      notifyError(R.string.rentatix_basicDownloadManagerError);
      return;
    }

    // Success is reported through the forwarder once the repository has loaded the worlds, not at
    // the end of this method.
    dataManager.getRepository().loadWorlds(result, new ActionResultForwarder(this));

    RentatixRenderer networkService = dataManager.getNetworkService();

    Set<String> enabled;
    if (result.deleted != null) {
      enabled = new HashSet<String>(Arrays.asList(result.deleted.worlds));
    } else {
      enabled = new HashSet<String>();
    }

    Set<String> disabled;
    if (result.deleted != null) {
      disabled = new HashSet<String>(Arrays.asList(result.deleted.links));
    } else {
      disabled = new HashSet<String>();
    }

    // Inactive worlds and links are merged into the same two sets as the deleted ones.
    if (result.inactive != null) {
      enabled.addAll(Arrays.asList(result.inactive.worlds));
      disabled.addAll(Arrays.asList(result.inactive.links));
    }
    networkService.processAugmentations(enabled, disabled, null);

    // Each augmentation is enabled only if its overlay path is found; otherwise it is disabled.
    if (result.allAugmentations != null) {
      // an augmentation is enabled only if its overlay exists in the offline data dir
      File offlineDataDir = ResourceExtractor.getOfflineDataDir(dataManager);
      for (Augmentation aug : result.allAugmentations) {
        boolean hasExcerpt = ResourceExtractor.getOverlayPath(offlineDataDir, aug.getAugId()) != null;
        networkService.setAugmentationEnabled(aug, hasExcerpt);

        // Check if this aura has placeholder content
        if (Augmentation.shareplaceholderURL.equals(aug.getAugDataUrl())) {
          dataManager.getAddAuraHelper().retryIfPending();
        }
      }
    }

    // Models are passed to the renderer one by one, in the order the result lists them.
    if (result.allModels != null) {
      for (WorldModel worldModel : result.allModels) {
        networkService.setWorldModel(worldModel);
      }
    }
  }
}
