/*
 * Exercises content actions end to end. Anywhere auras are created, reach the tracker through the
 * location sync, and are edited, shared, downloaded and removed. Placeholder and web contents are
 * also built. addAnywhere, image and bytes are shared with the other action tests.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.data.BitmapData;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ContentActionsTest {

    /**
     * Passed as the anchor points to every AddLinkAction in these tests.
     */
    static final double[] ANCHORS = {0, 0, 0, 1, 0, 0, 0, 1, 0.5};

    static BitmapData image() {
        // Returns a new blank 8x8 bitmap on each call. The byte comparisons rely on every one of
        // them encoding to the same bytes.
        return new BitmapData(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /** Makes a world from a trigger image and links an image to it as an anywhere aura. */
    static String addAnywhere(String name) throws Exception {
        // A null place makes the world an anywhere, keyed only by its trigger image.
        String world = Sdk.run(new AddWorldAction(name, null, image(), null));
        Augmentation2 content = Sdk.run(new AddAugmentationAction(name, image(), null));
        assertEquals(AugmentationType.Image, content.getAugmentationType());
        // A link with neither a place nor a channel yields null.
        assertNull(Sdk.run(new AddLinkAction(content, name, null, world, null, null, ANCHORS, null)));
        return world;
    }

    @Test
    public void anywhereIsCreatedSyncedToTheTrackerEditedAndRemoved() throws Exception {
        Sdk.preload();
        RentatixRenderer tracker = DataManager.getInstance().getNetworkService();
        String world = addAnywhere("poster");
        // the location sync feeds the tracker and the local store
        Sdk.sync(() -> tracker.getAugmentations().length == 1 && tracker.getWorldModels().length == 1);
        Augmentation link = tracker.getAugmentations()[0];
        assertEquals(world, tracker.getWorldModels()[0].getWorldId());
        List<Aura> mine = Sdk.run(new FetchMyAurasAction(false, null));
        assertEquals("poster", mine.get(0).getAuraName());
        Aura aura = Sdk.run(new FetchAuraAction(link.getLinkId()));
        assertEquals(world, aura.getWorldId());

        // The edit returns the same link id.
        assertEquals(link.getLinkId(), Sdk.run(new EditAugmentationAction(link, image())));
        // the edit gave the link a new revision; a removal must wait for the next sync
        assertEquals(R.string.rentatix_usernameTakenError, Sdk.error(new RemoveAnywhereAction(aura)));
        // Waits for revision "2" on the service, then fetches the aura again so the removal
        // carries the new revision.
        Sdk.sync(() -> "2".equals(Sdk.run(new FetchAuraAction(link.getLinkId())).getAuraRevId()));
        aura = Sdk.run(new FetchAuraAction(link.getLinkId()));
        assertEquals(link.getLinkId(), Sdk.run(new RemoveAnywhereAction(aura)));
        // The removal reaches the tracker only through the next sync.
        Sdk.sync(() -> tracker.getAugmentations().length == 0);
        assertTrue(Sdk.run(new FetchMyAurasAction(false, null)).isEmpty());
    }

    @Test
    public void anywhereIsSharedAsAPrivateChannelAndMediaDownloads() throws Exception {
        Sdk.preload();
        RentatixRenderer tracker = DataManager.getInstance().getNetworkService();
        String world = addAnywhere("flyer");
        Sdk.sync(() -> tracker.getAugmentations().length == 1);
        Augmentation link = tracker.getAugmentations()[0];
        // The share returns the id of a new private channel named after the aura.
        String channelId = Sdk.run(new ShareAnywhereAction(link.getLinkId()));
        Channel channel = Sdk.run(new FetchChannelAction(channelId));
        assertEquals("flyer", channel.getChannelName());
        assertEquals(ChannelPrivacy.PRIVATE, channel.getPrivacy());

        byte[] png = bytes(image());
        String shot = Sdk.run(new AddScreenshotAction("event1", "seen", image(), null));
        // Both downloads must equal one fresh image() encoding, byte for byte.
        assertArrayEquals(png, Sdk.run(new DownloadBytesAction(shot, false)));
        assertArrayEquals(png, Sdk.run(new DownloadBytesAction(FetchTrainingImageAction.buildTrainingImageUrl(world), false)));
        // With true as the last argument, the result is read as the path of a file holding the
        // downloaded content.
        String file = Sdk.run(new UploadAction(link.getAugDataUrl(), "content", true));
        assertArrayEquals(png, Files.readAllBytes(new File(file).toPath()));
    }

    @Test
    public void placeholderAndWebContentAreCreated() throws Exception {
        Sdk.preload();
        Augmentation2 clip = Sdk.run(new AddPlaceholderAugmentationAction("clip", image(), null));
        // A placeholder content is typed as video.
        assertEquals(AugmentationType.Video, clip.getAugmentationType());
        Augmentation2 page = Sdk.run(new AddUrlAugmentationAction("http://www.shop.example/sale", "sale", image(), null));
        assertEquals("sale", page.getName());
        assertEquals("http://www.shop.example/sale", page.getAugDataUrl());
        // a web page whose preview is first downloaded from a URL
        String shot = Sdk.run(new AddScreenshotAction("event2", null, image(), null));
        // The preview here is the screenshot's id string rather than a bitmap.
        page = Sdk.run(new AddUrlAugmentationAction("http://www.shop.example/new", "new", shot, null));
        assertEquals(AugmentationType.Web, page.getAugmentationType());
    }

    static byte[] bytes(BitmapData data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the bitmap's upload body, so the expected bytes match what the service stored.
        data.toContentBody().writeTo(out);
        return out.toByteArray();
    }
}
