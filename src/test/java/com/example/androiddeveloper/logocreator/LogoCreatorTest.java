/*
 * Robolectric tests that drive the logo editor the way a user would: they build MainActivity, tap
 * logos, run the picker screens and feed their results back, touch canvas pieces, answer dialogs,
 * save PNGs and browse them in MyLogos. The private helpers at the end carry the shared steps.
 * runScreen pairs a click that starts a screen for a result with building that screen, using it
 * and delivering its result. idle drains the main looper so posted work lands before the checks.
 * Saves go into the external-storage folder "My Logos", which several tests fill and then read.
 */
package com.example.androiddeveloper.logocreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class LogoCreatorTest {

    /**
     * Runs before every test, so that a save started in any test has written its file by the time
     * idle() delivers the save's result.
     */
    @Before
    public void saveInTheForeground() {
        // The save task's background work runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The README's start command: the launcher's activity opens and its screen is saved. */
    @Test
    public void editorOpensFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent that the package manager resolves from
        // the manifest, so the test follows whatever the launcher would open instead of naming
        // MainActivity.
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        // The logo strip is the single child of the scroll view, and it must hold one view for
        // each entry in ALL_LOGOS.
        ViewGroup strip = (ViewGroup) ((HorizontalScrollView) main.findViewById(R.id.logoGrid)).getChildAt(0);
        assertEquals(StaticInfo.ALL_LOGOS.length, strip.getChildCount());
        assertNotNull(((ImageView) strip.getChildAt(0)).getDrawable());
        // After setup, every editor button must already have a click listener.
        for (int button : new int[]{R.id.add_text, R.id.font_style, R.id.font_color, R.id.add_background,
                R.id.add_photo, R.id.undo, R.id.clear_all, R.id.save_logo, R.id.my_logos}) {
            assertTrue(main.findViewById(button).hasOnClickListeners());
        }
        // Both in one request: a second request made while the first is open is dropped.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        View screen = main.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size into an ARGB bitmap. mkdirs runs first
        // because FileOutputStream does not create missing parent folders.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aTappedLogoGoesOnTheCanvasAboveEarlierPieces() {
        // Two taps in order. The later logo must be child 1, drawn above child 0, sized 300 by 300
        // and pixel-equal to ALL_LOGOS[1].
        MainActivity main = launch();
        tapLogo(main, 0);
        tapLogo(main, 1);

        ViewGroup canvas = canvas(main);
        assertEquals(2, canvas.getChildCount());
        ImageView newest = (ImageView) canvas.getChildAt(1);
        assertEquals(300, newest.getLayoutParams().width);
        assertEquals(300, newest.getLayoutParams().height);
        assertTrue(bitmap(newest).sameAs(BitmapFactory.decodeResource(main.getResources(), StaticInfo.ALL_LOGOS[1])));
    }

    @Test
    public void typedTextIsDrawnOnTheCanvasAndEmptyInputAddsNothing() {
        MainActivity main = launch();
        // Empty input goes through the whole text screen but must still leave the canvas empty.
        addText(main, "");
        assertEquals(0, canvas(main).getChildCount());

        addText(main, "Logo");
        assertEquals(1, canvas(main).getChildCount());
        assertEquals("Logo", main.logoTextViews.get(0).logoText.getText().toString());
        // The text piece is an ImageView whose bitmap must contain at least one pixel of the
        // current COLOR_PICK. logoTextViews holds the text itself.
        assertTrue(holds(bitmap((ImageView) canvas(main).getChildAt(0)), StaticInfo.COLOR_PICK));
    }

    @Test
    public void aChosenFontRedrawsTheText() {
        MainActivity main = launch();
        addText(main, "Logo");
        // Copied so the comparison uses the old pixels, whether the piece later gets a new bitmap
        // or has its current one redrawn.
        Bitmap before = bitmap((ImageView) canvas(main).getChildAt(0)).copy(Bitmap.Config.ARGB_8888, false);

        runScreen(main, R.id.font_style, FontActivity.class, fonts -> {
            ListView list = fonts.getListView();
            assertEquals(StaticInfo.fonts.length, list.getAdapter().getCount());
            // The adapter builds row 0's view, and performItemClick with position 0 reaches
            // onListItemClick, which returns fonts[0].
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        });

        assertFalse(before.sameAs(bitmap((ImageView) canvas(main).getChildAt(0))));
    }

    @Test
    public void aChosenColourRedrawsTheText() {
        MainActivity main = launch();
        addText(main, "Logo");
        // COLOR_PICK is shared static state, so this test also checks that the picker wrote it.
        // Picking blue after red checks that a second redraw happens too.
        pickColour(main, Color.RED);

        assertEquals(Color.RED, StaticInfo.COLOR_PICK);
        assertEquals(Color.RED, main.logoTextViews.get(0).logoText.getCurrentTextColor());
        assertTrue(holds(bitmap((ImageView) canvas(main).getChildAt(0)), Color.RED));
        pickColour(main, Color.BLUE);
        assertTrue(holds(bitmap((ImageView) canvas(main).getChildAt(0)), Color.BLUE));
    }

    @Test
    public void fontAndColourBeforeAnyTextChangeNothing() {
        MainActivity main = launch();
        tapLogo(main, 0);
        Bitmap logo = bitmap((ImageView) canvas(main).getChildAt(0));
        // A null view still reaches onListItemClick for position 1, so a font comes back while the
        // canvas holds only a logo.
        runScreen(main, R.id.font_style, FontActivity.class, fonts -> fonts.getListView().performItemClick(null, 1, 1));
        pickColour(main, Color.GREEN);

        assertEquals(1, canvas(main).getChildCount());
        assertTrue(logo.sameAs(bitmap((ImageView) canvas(main).getChildAt(0))));
    }

    @Test
    public void aPickedBackgroundBecomesTheCanvasBackground() {
        MainActivity main = launch();
        // Child 1 of pick_list returns ALL_BACKGROUNDS[1], and the canvas background must be
        // pixel-equal to that decoded bitmap.
        runScreen(main, R.id.add_background, PickBackground.class,
                pick -> ((ViewGroup) pick.findViewById(R.id.pick_list)).getChildAt(1).performClick());

        Bitmap background = ((BitmapDrawable) canvas(main).getBackground()).getBitmap();
        assertTrue(background.sameAs(BitmapFactory.decodeResource(main.getResources(), StaticInfo.ALL_BACKGROUNDS[1])));
    }

    @Test
    public void aPictureFromThePictureAppGoesBeneathThePieces() throws Exception {
        MainActivity main = launch();
        tapLogo(main, 0);
        main.findViewById(R.id.add_photo).performClick();
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The add-photo button must start a result request for any image type, with an
        // EXTRA_OUTPUT file URI to write into.
        assertEquals("image/*", sent.getType());

        // The test plays the picture app: it writes the chosen picture into the file it was given.
        File temp = new File(((Uri) sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // A width of 20 tells the picture apart from the 300-pixel logo in the check below.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(sent, Activity.RESULT_OK, new Intent());

        // Two children, with the 20-pixel picture at index 0, means the picture went in beneath
        // the logo that was already there. The temporary file must be gone afterwards.
        assertEquals(2, canvas(main).getChildCount());
        assertEquals(20, bitmap((ImageView) canvas(main).getChildAt(0)).getWidth());
        assertFalse(temp.exists());
    }

    @Test
    public void aPieceIsDraggedPinchedAndTurned() {
        MainActivity main = launch();
        tapLogo(main, 0);
        View piece = canvas(main).getChildAt(0);

        // One finger moves from (10,10) to (60,40), so the listener adds the difference (50,30) to
        // the translation, which starts at zero.
        touch(piece, MotionEvent.ACTION_DOWN, 10, 10);
        touch(piece, MotionEvent.ACTION_MOVE, 60, 40);
        touch(piece, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50f, piece.getTranslationX(), 0.01f);
        assertEquals(30f, piece.getTranslationY(), 0.01f);

        touch(piece, MotionEvent.ACTION_DOWN, 100, 100);
        // POINTER_DOWN, with index 1 shifted into the action, adds a second finger at (200,100).
        // That gives a spread of 100 and an angle of 0.
        touch(piece, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // With the second finger at (100,300), the spread is 200 and atan2(200,0) gives 90
        // degrees. The scale goes from 1 to 2 and the rotation to 90. Both points shift equally by
        // the 50,30 translation, so the spread and angle are unaffected, and a two-finger move
        // leaves the translation at 50.
        touch(piece, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2f, piece.getScaleX(), 0.01f);
        assertEquals(90f, piece.getRotation(), 0.01f);
        assertEquals(50f, piece.getTranslationX(), 0.01f);
    }

    @Test
    public void undoRemovesTheNewestPieceAndNothingWhenEmpty() {
        MainActivity main = launch();
        // Undo on an empty canvas comes first and must not throw.
        main.findViewById(R.id.undo).performClick();
        tapLogo(main, 0);
        tapLogo(main, 1);
        View first = canvas(main).getChildAt(0);

        main.findViewById(R.id.undo).performClick();
        assertEquals(1, canvas(main).getChildCount());
        // The same view object stays, so undo removed the newest piece rather than rebuilding the
        // canvas.
        assertEquals(first, canvas(main).getChildAt(0));
    }

    @Test
    public void clearAllAsksAndOnlyYesClears() {
        MainActivity main = launch();
        tapLogo(main, 0);
        tapLogo(main, 1);

        main.findViewById(R.id.clear_all).performClick();
        // The negative answer keeps both pieces. Only the positive answer to a second prompt
        // empties the canvas.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, canvas(main).getChildCount());

        main.findViewById(R.id.clear_all).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, canvas(main).getChildCount());
    }

    @Test
    public void saveWritesTheCanvasAsANewPng() throws Exception {
        MainActivity main = launch();
        tapLogo(main, 0);
        // A file in the folder's place: the PNG can't be written, and no success is shown.
        File blocked = new File(Environment.getExternalStorageDirectory(), "My Logos");
        // A plain file where the "My Logos" folder would go makes the save fail and show the
        // failure toast. Deleting it lets the next save create the folder.
        assertTrue(blocked.createNewFile());
        main.findViewById(R.id.save_logo).performClick();
        idle();
        assertEquals("Logo Not Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked.delete());

        File saved = save(main);

        assertEquals("Logo Saved Successfully", ShadowToast.getTextOfLatestToast());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG must match the canvas size and have the given colour at (150,150).
        assertEquals(canvas(main).getWidth(), png.getWidth());
        assertEquals(canvas(main).getHeight(), png.getHeight());
        assertEquals(Color.rgb(220, 30, 30), png.getPixel(150, 150));
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity main = launch();
        // The same back prompt is answered three ways: negative stays open, neutral starts a
        // chooser around a plain-text share and stays open, and positive finishes.
        main.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer(DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void myLogosPagesTheSavedLogos() {
        MainActivity main = launch();
        tapLogo(main, 0);
        File first = save(main);
        tapLogo(main, 1);
        File second = save(main);

        MyLogos logos = openMyLogos(main);
        ViewPager pager = logos.findViewById(R.id.logopager);
        // Both saved files must be pages. The sets compare them without assuming the adapter's
        // order.
        assertEquals(2, pager.getAdapter().getCount());
        // Two page views exist: the current page and its neighbour, which the pager builds
        // offscreen.
        assertEquals(2, pager.getChildCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertEquals(new HashSet<>(Arrays.asList(first, second)),
                new HashSet<>(Arrays.asList(logos.myLogoAdapter.getCurrentImage(0), logos.myLogoAdapter.getCurrentImage(1))));
    }

    @Test
    public void myLogosSharesDeletesAndLinksToTheStore() {
        MainActivity main = launch();
        tapLogo(main, 0);
        save(main);
        tapLogo(main, 1);
        save(main);
        MyLogos logos = openMyLogos(main);
        ViewPager pager = logos.findViewById(R.id.logopager);
        // The file on the page currently shown is the one that share and delete must act on.
        File current = logos.myLogoAdapter.getCurrentImage(pager.getCurrentItem());

        logos.findViewById(R.id.share).performClick();
        Intent share = shadowOf(logos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(current), share.getParcelableExtra(Intent.EXTRA_STREAM));

        logos.findViewById(R.id.delete_logo).performClick();
        assertFalse(current.exists());
        assertEquals(1, pager.getAdapter().getCount());
        // After a delete, the count drops and the current page shows a different file.
        assertNotEquals(current, logos.myLogoAdapter.getCurrentImage(pager.getCurrentItem()));
        // With the last logo deleted, share and delete have nothing to act on.
        logos.findViewById(R.id.delete_logo).performClick();
        assertEquals(0, pager.getAdapter().getCount());
        // peek does not consume, so an unchanged head after delete and share on an empty pager
        // shows that neither started anything.
        Intent lastStarted = shadowOf(logos).peekNextStartedActivity();
        logos.findViewById(R.id.delete_logo).performClick();
        logos.findViewById(R.id.share).performClick();
        assertEquals(lastStarted, shadowOf(logos).peekNextStartedActivity());

        logos.findViewById(R.id.more_apps).performClick();
        Intent store = shadowOf(logos).getNextStartedActivity();
        // The store link must be a VIEW intent with a data URI.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());
    }

    @Test
    public void myLogosOpensEmptyWithNoFolder() {
        // Nothing is saved in this test, so the folder is absent and the pager must report zero
        // pages.
        MyLogos logos = Robolectric.buildActivity(MyLogos.class).setup().get();
        assertEquals(0, ((ViewPager) logos.findViewById(R.id.logopager)).getAdapter().getCount());
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ViewGroup canvas(MainActivity main) {
        // The canvas is the view with id drawer_layout, and its children are the pieces in drawing
        // order.
        return main.findViewById(R.id.drawer_layout);
    }

    private static Bitmap bitmap(ImageView piece) {
        // Pieces must hold a BitmapDrawable; anything else fails here with a ClassCastException.
        return ((BitmapDrawable) piece.getDrawable()).getBitmap();
    }

    private static void idle() {
        // Runs every main-looper task that is due, such as delivered results, dialog callbacks and
        // posted loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapLogo(MainActivity main, int index) {
        // Strip children are indexed as in ALL_LOGOS, and idle lets the work posted by the tap
        // finish.
        ViewGroup strip = (ViewGroup) ((HorizontalScrollView) main.findViewById(R.id.logoGrid)).getChildAt(0);
        strip.getChildAt(index).performClick();
        idle();
    }

    private static boolean holds(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // This is exact ARGB equality, so blended edge pixels do not count. The scan stops
                // at the first match.
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the button, runs the screen that it starts as a user would, and hands its result back. */
    private static <T extends Activity> void runScreen(MainActivity main, int button, Class<T> screen, Consumer<T> use) {
        main.findViewById(button).performClick();
        // This takes the pending request off the queue, so each click must start exactly one
        // screen for a result.
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, sent).setup().get();
        use.accept(started);
        // The screen must finish itself inside use. Its recorded result code and intent are then
        // delivered to main as it would receive them.
        assertTrue(started.isFinishing());
        shadowOf(main).receiveResult(sent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    private static void addText(MainActivity main, String text) {
        runScreen(main, R.id.add_text, TextAreaEnter.class, enter -> {
            ((EditText) enter.findViewById(R.id.input_logo)).setText(text);
            enter.findViewById(R.id.setText).performClick();
        });
    }

    private static void pickColour(MainActivity main, int color) {
        runScreen(main, R.id.font_color, PickTextColor.class, pick -> {
            ViewGroup swatches = pick.findViewById(R.id.pick_list);
            for (int i = 0; i < swatches.getChildCount(); i++) {
                // The swatch is found by its tag. If the colour is not offered, nothing is clicked
                // and runScreen's isFinishing check fails.
                if (color == (Integer) swatches.getChildAt(i).getTag()) {
                    swatches.getChildAt(i).performClick();
                }
            }
        });
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // idle runs anything the button's click posts, such as clearing the canvas or finishing
        // the activity.
        idle();
    }

    private static void touch(View piece, int action, float... points) {
        // Points come as x,y pairs. Pointer ids run from 0 to count-1, so each pointer's index
        // equals its id.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        // Times, meta state and flags are 0, and the x and y precision are 1. dispatchTouchEvent
        // hands the event to the piece's touch listener.
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Saves the canvas and gives the one file that the save added. */
    private static File save(MainActivity main) {
        File folder = new File(Environment.getExternalStorageDirectory(), "My Logos");
        // Counting first lets the check below prove that this save added exactly one file.
        int before = folder.exists() ? folder.list().length : 0;
        try {
            // The pause keeps consecutive saves apart in time. The loop below takes the greatest
            // name as newest, which holds only if names order by save time.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.findViewById(R.id.save_logo).performClick();
        idle();
        File[] files = folder.listFiles();
        assertEquals(before + 1, files.length);
        File newest = files[0];
        for (File file : files) {
            if (file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        return newest;
    }

    private static MyLogos openMyLogos(MainActivity main) {
        main.findViewById(R.id.my_logos).performClick();
        // My Logos is started as a plain activity, not for a result. idle afterwards lets its
        // posted loading finish before the checks.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyLogos.class.getName(), sent.getComponent().getClassName());
        MyLogos logos = Robolectric.buildActivity(MyLogos.class, sent).setup().get();
        idle();
        return logos;
    }
}
