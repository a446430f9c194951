/*
 * Drives the aura-creation screens end to end under Robolectric: the camera view, the content
 * choice, naming with its channel pickers, and placement. Every test starts from openTracker,
 * which clears the shared SelectionState, preloads the SDK, registers a fresh maker and opens
 * TrackingActivity. Screens are chained by hand. next waits for the intent an activity started for
 * a result, checks its target class and builds that screen from it. back hands a finished screen's
 * result code and intent to the screen that started it, so tests walk forward with next and unwind
 * with back in reverse order. SelectionState is the state those screens share, and most assertions
 * read it.
 */
package com.rentatix.rentatix.addaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.actions.ChangeChannelPrivacyAction;
import com.rentatix.rentatix.actions.ChannelGroupsAction;
import com.rentatix.rentatix.actions.FetchChannelsByFlagsAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.application.ChannelSyncController;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.channellist.RegisterActivity;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.repository.ChannelManager;
import com.rentatix.rentatix.trackingar.TrackingActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AddAuraTest {

    /**
     * Static, so the count carries across the tests of this class and each openTracker gets a
     * maker name that is not registered yet.
     */
    static int users;
    String maker;
    SdkUser me;
    TrackingActivity tracker;

    /** A signed-up user at 52.2/5.2 has the camera view open. */
    @Before
    public void openTracker() throws Exception {
        // SelectionState is a singleton carried from screen to screen; it is cleared first so
        // choices from an earlier test cannot leak in.
        SelectionState.reset();
        // The phone's place is set before the preload; the happening test later reads the latitude
        // 52.2 back from SelectionState.
        SdkUser.phoneAt(52.2, 5.2);
        Sdk.preload();
        // Pre-increment: the first test registers "maker1", the next "maker2", and so on.
        maker = "maker" + ++users;
        Sdk.run(new RegisterAction(maker, SdkUser.PASSWORD, null));
        me = new SdkUser(maker, false);
        // setup() takes the activity through create, start and resume, so the camera view is fully
        // shown before any click.
        tracker = Robolectric.buildActivity(TrackingActivity.class).setup().get();
    }

    /** The add button, then the camera button of the capture view; returns the next screen. */
    Intent capture(int type) {
        // type is the view id of a type button, such as rentatix_typeAnywheres or
        // rentatix_typeHapppenings. The started intent is taken with get, so it leaves the queue
        // and later lookups only see newer ones.
        tracker.findViewById(R.id.rentatix_add_happening).performClick();
        tracker.findViewById(type).performClick();
        tracker.findViewById(R.id.rentatix_ImageView_Header2_Camera).performClick();
        return shadowOf(tracker).getNextStartedActivityForResult().intent;
    }

    /** Opens the screen that the activity starts for a result. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // A one-element array lets the lambda store the intent it takes, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // The intent is taken in the same poll that saw it, and the non-null check then always
        // holds, so the wait ends at once.
        Sdk.await(() -> shadowOf(from).peekNextStartedActivityForResult() != null
                && (started[0] = shadowOf(from).getNextStartedActivityForResult().intent) != null);
        // This fails when the activity started a different screen, for example RegisterActivity
        // where AddNameAndChannelActivity was expected.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void back(Activity from, Activity to) {
        // Checking isFinishing first catches a screen that never called finish, whose result would
        // otherwise be handed back unset.
        assertTrue(from.isFinishing());
        // The result is delivered against from.getIntent(), so the screen must have been built
        // from the very intent its caller started, as next does.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The answer of the photo picker: a picture file of the given size. */
    static Intent photo(int w, int h) throws Exception {
        // A new BufferedImage is all black; w and h only set the picture's size.
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }

    /** Picks the photo or video button of the chooser, then answers the picker. */
    static void choose(SelectAugmentationActivity select, int button, Intent answer) {
        // rentatix_androidButton opens the chooser dialog, and button then picks photo or video in
        // it.
        select.findViewById(R.id.rentatix_androidButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The picker's request is taken from the queue and answered with RESULT_OK and the given
        // data, as a real picker would answer.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    /**
     * The search that runs depends on the option button checked beforehand: the image option
     * searches augmentations, the blinkx option searches videos.
     */
    static void search(SelectAugmentationActivity select, String text) {
        ((EditText) select.findViewById(R.id.rentatix_searchForAuraText)).setText(text);
        select.findViewById(R.id.rentatix_searchButton).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void captureCropsTheFrameToTheDraggedBoxAndOpensTheContentChoice() throws Exception {
        // The add button shows the anywhere container, which holds the crop frame and the type
        // buttons.
        tracker.findViewById(R.id.rentatix_add_happening).performClick();
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.rentatix_anywhereUIContainer).getVisibility());
        RentatixRenderer camera = DataManager.getInstance().getNetworkService();
        // The renderer bounds are copied before the drag so they can be compared with the bounds
        // after it.
        RectF shown = new RectF(camera.getBounds());
        // the box's bottom right corner is dragged inwards; the box keeps its centre
        View crop = tracker.findViewById(R.id.rentatix_ImageSwitcher_QuestionImage);
        // cropHandles, offsetX and offsetY are private members of the crop view read by
        // reflection, so renaming them there breaks this test.
        Object box = field(crop, "cropHandles");
        Method rect = box.getClass().getMethod("getCropRect");
        rect.setAccessible(true);
        RectF r = (RectF) rect.invoke(box);
        // The crop rect is relative to the drawn content; adding the view's offsets turns its
        // bottom right corner into touch coordinates.
        float x = r.right + (Integer) field(crop, "offsetX"), y = r.bottom + (Integer) field(crop, "offsetY");
        long t = SystemClock.uptimeMillis();
        // The gesture is DOWN on the corner, MOVE 20 px left and 10 px up, then UP. The box
        // shrinks on both axes, and its centre must stay within 0.5 px.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 20, y - 10, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 20, y - 10, 0));
        RectF cut = new RectF(camera.getBounds());
        assertTrue(cut.width() < shown.width() && cut.height() < shown.height());
        assertEquals(shown.centerX(), cut.centerX(), 0.5);
        // a happening keeps the phone's place
        tracker.findViewById(R.id.rentatix_typeHapppenings).performClick();
        tracker.findViewById(R.id.rentatix_ImageView_Header2_Camera).performClick();
        Intent next = shadowOf(tracker).getNextStartedActivityForResult().intent;
        assertEquals(SelectAugmentationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.INVISIBLE, tracker.findViewById(R.id.rentatix_anywhereUIContainer).getVisibility());
        SelectionState state = SelectionState.getInstance();
        // isAnywhere is false and the latitude is 52.2, so the happening is pinned to the place
        // set in openTracker.
        assertFalse(state.isAnywhere());
        assertEquals(52.2, state.getLocation().getLatitude(), 1e-9);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The stored image is written out and decoded again. Its size must equal the cut rect
        // truncated to ints: left 10.6 and right 200.4 give 200 − 10 = 190 px wide.
        state.getAugmentationsData().toContentBody().writeTo(jpeg);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray()));
        assertEquals((int) cut.right - (int) cut.left, image.getWidth());
        assertEquals((int) cut.bottom - (int) cut.top, image.getHeight());
    }

    /** Asks for channel syncs until the user's own channels are stored (one asked for during a sync is dropped). */
    static void mine(int n) throws Exception {
        Sdk.await(() -> {
            ChannelSyncController.start();
            return Sdk.run(new FetchChannelsByFlagsAction(ChannelManager.ChannelFlags.MY, null)).size() == n;
        });
    }

    /**
     * getDeclaredField only looks at the object's own class, so a field inherited from a
     * superclass is not found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void aGuestIsSentToRegisterFirst() throws Exception {
        // The logout turns the session into a guest asynchronously, so the test waits for that
        // before the capture.
        DataManager.getInstance().getSession().logout();
        Sdk.await(() -> DataManager.getInstance().getSession().isGuest());
        Intent register = capture(R.id.rentatix_typeAnywheres);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The extra tells RegisterActivity that it was opened from the camera view.
        assertTrue(register.getBooleanExtra("isFromTrackingActivity", false));
    }

    @Test
    public void contentChoiceShowsTheLibraryKindsAndPagesItsSearch() throws Exception {
        // The titles run from "Tulp<n> 0" to "Tulp<n> 11", unique to this test. The search below
        // types lowercase "tulp<n>" and still expects them all.
        SdkUser library = new SdkUser("library" + users, true);
        for (int i = 0; i < 12; i++) {
            library.aura(null, "Tulp" + users + " " + i, null, null);
        }
        SelectAugmentationActivity select = Robolectric.buildActivity(SelectAugmentationActivity.class,
                capture(R.id.rentatix_typeAnywheres)).setup().get();
        // optionsShown turns true once the available kinds are known; here images are offered and
        // animations are hidden as GONE.
        Sdk.await(() -> select.optionsShown);
        assertEquals(View.VISIBLE, select.findViewById(R.id.rentatix_imageOption).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.rentatix_animOption).getVisibility());
        ((RadioButton) select.findViewById(R.id.rentatix_imageOption)).setChecked(true);
        search(select, "tulp" + users);
        // The first page holds 10 of the 12 results.
        Sdk.await(() -> select.augmentationResultAdapter.getItemCount() == 10);
        // scrolling down to the loading row asks for the next page
        ListView list = select.getListView();
        // Three scrolls of a full list height reach the loading row at the bottom, which asks for
        // the page at offset 10. After it, item 11 is the last title, "Tulp<n> 11".
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(list.getHeight());
        }
        Sdk.await(() -> select.augmentationResultAdapter.getItemCount() == 12);
        assertEquals("Tulp" + users + " 11", select.augmentationResultAdapter.getItem(11).getName());
        // the video search
        ((RadioButton) select.findViewById(R.id.rentatix_blinkxOption)).setChecked(true);
        search(select, "market");
        Sdk.await(() -> select.blinkxResultAdapter.getItemCount() == 1);
        assertEquals("Market day", select.blinkxResultAdapter.getItem(0).getName());
    }

    @Test
    public void aPickedVideoOrAVideoFromTheSearchBecomesTheAugmentation() throws Exception {
        SelectAugmentationActivity select = Robolectric.buildActivity(SelectAugmentationActivity.class,
                capture(R.id.rentatix_typeAnywheres)).setup().get();
        Sdk.await(() -> select.optionsShown);
        // the gallery answers with a video of 320x240 that it keeps as a file
        File clip = File.createTempFile("clip", ".mp4");
        Uri video = Uri.parse("content://gallery.example/video/7");
        // The cursor answers the query on that uri. Column DATA is index 0 and gives the clip's
        // path, RESOLUTION is index 1 and gives "320x240", and any other column is -1.
        shadowOf(select.getContentResolver()).setCursor(video, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndex(String column) {
                return column.equals(MediaStore.MediaColumns.DATA) ? 0 : column.equals(MediaStore.Video.Media.RESOLUTION) ? 1 : -1;
            }

            public String getString(int column) {
                return column == 0 ? clip.getPath() : "320x240";
            }
        });
        choose(select, R.id.rentatix_videoChosenButton, new Intent().setData(video));
        AddNameAndChannelActivity name = next(select, AddNameAndChannelActivity.class);
        Augmentation2 aug = select.state.getAugmentation();
        assertEquals(AugmentationType.Video, aug.getAugmentationType());
        // The ratio is height over width from the resolution: 240 / 320 = 0.75.
        assertEquals(0.75, aug.getAspectRatio(), 1e-9);
        // The channel url chosen with the first video is kept to check that the second choice does
        // not change it.
        String world = select.state.getChannelUrl();
        // The naming screen is finished unused, so back returns the user to the content choice.
        name.finish();
        back(name, select);
        // a video found by the video search is added by its address, with its thumbnail
        ((RadioButton) select.findViewById(R.id.rentatix_blinkxOption)).setChecked(true);
        search(select, "tram");
        Sdk.await(() -> select.blinkxResultAdapter.getItemCount() == 1);
        ListView list = select.getListView();
        // List position 1 is the first search result, as the assertion on getItem(0) below relies
        // on.
        list.performItemClick(list.getChildAt(1), 1, 0);
        next(select, AddNameAndChannelActivity.class);
        aug = select.state.getAugmentation();
        assertEquals(select.blinkxResultAdapter.getItem(0).getVideoUrl(), aug.getAugDataUrl());
        // A video from the search carries a thumbnail image as well as its address.
        assertNotNull(aug.getImage());
        assertEquals(world, select.state.getChannelUrl());
    }

    @Test
    public void aHappeningGoesToTheDefaultTheLastAnExistingOrANewChannel() throws Exception {
        // These two channels plus the default one give the maker three channels.
        String kraam = me.channel("Kraam"), winkel = me.channel("Winkel");
        capture(R.id.rentatix_typeHapppenings);
        // The augmentation is set directly, so the naming screen can open without the content
        // choice screen.
        SelectionState.getInstance().setAugmentation(new Augmentation2("Tulp", null, "a1", null, null, "image", false, false));
        // with no channel used before, the maker's default channel is offered
        ActivityController<AddNameAndChannelActivity> first = Robolectric.buildActivity(AddNameAndChannelActivity.class).setup();
        // With no lastChannelId stored, the maker's default channel is offered and no
        // channel-download error dialog appears.
        Sdk.await(() -> text(first.get(), R.id.rentatix_channelNameText).equals(maker));
        assertNull(shadowOf(first.get()).getDialogById(R.string.rentatix_errorDownloadingChannels));
        first.pause();
        SelectionState.getInstance().setImageUrl(null);
        // commit writes the preference synchronously, so the naming screen built next already sees
        // Kraam as the last channel used.
        DataManager.getInstance().getPreferences().edit().putString("lastChannelId", kraam).commit();
        AddNameAndChannelActivity name = Robolectric.buildActivity(AddNameAndChannelActivity.class).setup().get();
        // the channel used last is offered, and its name is the aura's title
        Sdk.await(() -> text(name, R.id.rentatix_channelNameText).equals("Kraam"));
        // The aura title follows the name of the channel offered.
        assertEquals("Kraam", text(name, R.id.rentatix_newAuraTitle));
        // the user's own channels list the other one
        mine(3);
        name.findViewById(R.id.rentatix_existingChannelButton).performClick();
        ExistingChannelActivity existing = next(name, ExistingChannelActivity.class);
        Sdk.await(() -> existing.channels.size() == 3);
        // Winkel's row is found without relying on list order: if neither of the first two rows is
        // Winkel, it must be row 2.
        int row = existing.channels.get(0).getChannelId().equals(winkel) ? 0 : existing.channels.get(1).getChannelId().equals(winkel) ? 1 : 2;
        // The view is null here; only the row position selects the channel.
        existing.getListView().performItemClick(null, row, row);
        back(existing, name);
        Sdk.await(() -> text(name, R.id.rentatix_channelNameText).equals("Winkel"));
        assertEquals("Winkel", text(name, R.id.rentatix_newAuraTitle));
        // a new channel with a photo
        name.findViewById(R.id.rentatix_newChannelButton).performClick();
        AddChannelActivity add = next(name, AddChannelActivity.class);
        add.findViewById(R.id.rentatix_photoButton).performClick();
        // The photo picker is answered with a 20x20 picture.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo(20, 20));
        ((EditText) add.findViewById(R.id.rentatix_title)).setText("Bloemen");
        ((EditText) add.findViewById(R.id.rentatix_description)).setText("Verse bloemen");
        add.findViewById(R.id.rentatix_saveButton).performClick();
        Sdk.await(add::isFinishing);
        String made = shadowOf(add).getResultIntent().getStringExtra("CHANNEL_ID");
        // The channel is read back from the service: channels is a map keyed by channel id, and
        // includeImages is asked for so that imageData is present.
        Map<?, ?> channel = (Map<?, ?>) ((Map<?, ?>) me.call("/channels/getAll", "channelId", made, "includeImages", "true")
                .get("channels")).get(made);
        assertEquals("Verse bloemen", channel.get("description"));
        assertNotNull(channel.get("imageData"));
        back(add, name);
        Sdk.await(() -> text(name, R.id.rentatix_channelNameText).equals("Bloemen"));
        // a typed title outlasts a sync of the chosen channel
        name.findViewById(R.id.rentatix_newAuraTitle).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        String typed = text(name, R.id.rentatix_newAuraTitle);
        // A channel sync runs after the typing; the typed title must survive it.
        Sdk.run(new ChannelGroupsAction(null, null));
        name.findViewById(R.id.rentatix_doneNamingButton).performClick();
        next(name, PositionAuraActivity.class);
        // Finishing the naming stores the new channel as lastChannelId and puts the typed title
        // into SelectionState's channel name.
        assertEquals(made, DataManager.getInstance().getPreferences().getString("lastChannelId", null));
        assertEquals(typed, SelectionState.getInstance().getChannelName());
    }

    @Test
    public void theListOfOwnChannelsFollowsAddedAndChangedChannels() throws Exception {
        me.channel("Kraam");
        // Kraam plus the default channel make two.
        mine(2);
        ExistingChannelActivity existing = Robolectric.buildActivity(ExistingChannelActivity.class).setup().get();
        Sdk.await(() -> existing.channels.size() == 2);
        me.channel("Bloemen");
        mine(3);
        // The open list picks up a channel added after it was shown.
        Sdk.await(() -> existing.channels.size() == 3);
        // A privacy change on a listed channel must neither drop nor duplicate rows: both the list
        // and its adapter stay at 3.
        Sdk.run(new ChangeChannelPrivacyAction(existing.channels.get(0), ChannelPrivacy.PRIVATE, null));
        Sdk.idle();
        assertEquals(3, existing.channels.size());
        assertEquals(3, existing.getListAdapter().getCount());
    }

    @Test
    public void positioningReadsTheCornersBackOnceTheAugmentationStarted() throws Exception {
        capture(R.id.rentatix_typeAnywheres);
        SelectionState state = SelectionState.getInstance();
        // An augmentation of type "modelagf" with id a9 is chosen; the move button is checked
        // below as visible for it.
        state.setAugmentation(new Augmentation2("Vaas", null, "a9", null, null, "modelagf", false, false));
        PositionAuraActivity place = Robolectric.buildActivity(PositionAuraActivity.class).setup().get();
        View create = place.findViewById(R.id.rentatix_createHappeningButton);
        View drag = place.findViewById(R.id.rentatix_moveRotateButton);
        // create stays disabled until the renderer reports the augmentation with this id as
        // started.
        assertFalse(create.isEnabled());
        // The start event goes straight to the renderer's event handler, and idle runs the main
        // looper so the screen can react.
        DataManager.getInstance().getNetworkService().getEventHandler().onAugmentationEvent(new AugmentationStarted("a9"));
        Sdk.idle();
        assertTrue(create.isEnabled());
        // a model can be dragged to move it instead of turning it
        assertEquals(View.VISIBLE, drag.getVisibility());
        drag.performClick();
        assertTrue(drag.isSelected());
        create.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
        // create returns RESULT_OK and leaves an array of 9 corner values in SelectionState.
        assertEquals(9, state.getAugmentationCorners().length);
    }

    @Test
    public void anAuraIsAddedFromCaptureToUpload() throws Exception {
        // the first default title is taken by an aura the maker has already
        String first = me.aura(null, maker + " 1", null, null);
        // Location syncs are asked for until the renderer knows the existing aura. The default
        // title then skips "maker<n> 1" and offers "maker<n> 2".
        Sdk.sync(() -> DataManager.getInstance().getNetworkService().hasAugmentation(first));
        SelectAugmentationActivity select = Robolectric.buildActivity(SelectAugmentationActivity.class,
                capture(R.id.rentatix_typeAnywheres)).setup().get();
        choose(select, R.id.rentatix_photoChosenButton, photo(40, 30));
        AddNameAndChannelActivity name = next(select, AddNameAndChannelActivity.class);
        Sdk.await(() -> text(name, R.id.rentatix_newAuraTitle).equals(maker + " 2"));
        name.findViewById(R.id.rentatix_doneNamingButton).performClick();
        PositionAuraActivity place = next(name, PositionAuraActivity.class);
        // The start event carries the id of the augmentation just chosen, which enables the create
        // button.
        DataManager.getInstance().getNetworkService().getEventHandler()
                .onAugmentationEvent(new AugmentationStarted(select.state.getAugmentation().getAugmentationId()));
        Sdk.idle();
        place.findViewById(R.id.rentatix_createHappeningButton).performClick();
        // Results go back innermost first: placement to naming, naming to choice, choice to the
        // camera view, which then starts the upload.
        back(place, name);
        back(name, select);
        back(select, tracker);
        String creating = tracker.getString(R.string.rentatix_auraCreatingToast);
        // The toast first says the aura is being created; after location syncs it names the new
        // aura, "maker<n> 2", as created.
        Sdk.await(() -> creating.equals(ShadowToast.getTextOfLatestToast()));
        String created = String.format(tracker.getString(R.string.rentatix_auraCreated), maker + " 2");
        Sdk.sync(() -> created.equals(ShadowToast.getTextOfLatestToast()));
    }
}
