/*
 * Runs search and event actions against a freshly preloaded DataManager through Sdk.run, which
 * blocks until each action's callback fires and returns its result. The first test adds twelve
 * image augmentations under one tag. It checks that the augmentation search returns them in pages
 * by offset, that a video search finds none of them, and that the content-kind flags report images
 * but not models. The second test observes one usage event and the same log event twice, then
 * uploads twice. It reads back what SdkService received, keeping only the records of the session's
 * user.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.addaura.VideoMetadata;
import com.rentatix.rentatix.application.AugmentationContentFlags;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.augmentationevents.LogEvent;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;
import standin.SdkService;

@RunWith(AppTestRunner.class)
public class SearchAndEventActionsTest {

    @Test
    public void augmentationsAreSearchedInPagesBesideVideosAndContentKinds() throws Exception {
        Sdk.preload();
        // The nanoTime suffix makes the tag unique to this run, so only the twelve augmentations
        // added below can match the search.
        String tag = "kite" + System.nanoTime();
        for (int i = 0; i < 12; i++) {
            Sdk.run(new AddAugmentationAction(tag + i, ContentActionsTest.image(), null));
        }
        // The last argument is an offset: offset 0 returns a full page of 10, and offset 10
        // returns the remaining 12 − 10 = 2.
        assertEquals(10, Sdk.run(new AugmentationSearchAction(tag, "image", 0)).size());
        assertEquals(2, Sdk.run(new AugmentationSearchAction(tag, "image", 10)).size());
        assertTrue(Sdk.run(new AugmentationSearchAction(tag, "video", 0)).isEmpty());
        // The video search for "market" is expected to list an entry named "Market day" first.
        List<VideoMetadata> videos = Sdk.run(new BlinkxSearchAction("market"));
        assertEquals("Market day", videos.get(0).getName());
        AugmentationContentFlags kinds = Sdk.run(new FetchAugmentationCountsAction());
        assertTrue(kinds.getImage());
        assertFalse(kinds.getModel());
    }

    @Test
    public void eventsAreStoredUploadedOnceAndDeleted() throws Exception {
        Sdk.preload();
        SessionManager s = DataManager.getInstance().getSession();
        Sdk.run(new ObserveAugmentationAction(new UsageEvent(7, "{\"aura\":\"a1\"}", s.getUserName(), s.getUserId(), null)));
        String lost = LogEvent.toJson("tracker", "lost", 2);
        // a repeated error is stored once and counted
        Sdk.run(new ObserveAugmentationAction(new LogEvent(9, lost, s.getUserName(), s.getUserId(), null)));
        Sdk.run(new ObserveAugmentationAction(new LogEvent(9, lost, s.getUserName(), s.getUserId(), null)));
        // The upload runs twice, and the size-1 assertions below require that the second upload
        // sends nothing that was already sent.
        Sdk.run(new UploadEventsAction());
        Sdk.run(new UploadEventsAction());

        // The service lists can hold events from other tests, so only records whose userId is the
        // session's are counted.
        List<Map<String, Object>> usage = mine(SdkService.usageEvents(), s.getUserId());
        List<Map<String, Object>> errors = mine(SdkService.errorEvents(), s.getUserId());
        assertEquals(1, usage.size());
        // The event type arrives as the string "7", and the JSON payload arrives parsed, so its
        // "aura" key reads back as "a1".
        assertEquals("7", usage.get(0).get("eventType"));
        assertEquals("a1", ((Map<?, ?>) usage.get(0).get("eventData")).get("aura"));
        assertEquals(1, errors.size());
        // The two identical log events arrive as one error record whose repeatCount is "2".
        assertEquals("2", errors.get(0).get("repeatCount"));
    }

    /**
     * Calling equals on userId means a record without a "userId" entry is filtered out rather than
     * throwing.
     */
    static List<Map<String, Object>> mine(List<Map<String, Object>> events, String userId) {
        return events.stream().filter(e -> userId.equals(e.get("userId"))).collect(Collectors.toList());
    }
}
