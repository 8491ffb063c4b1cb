/*
 * Drives the floor plan and exhibitor screens of an opened show. The map is downloaded as tiles
 * into the show's folder, and a tap on a booth starts that exhibitor's detail screen. Exhibitor
 * lists are filtered by intent extras, and a bookmark changes them. The booth button opens the map
 * in single-map mode with a pin. The helpers build the activities and read their views, idling the
 * main looper while background work finishes.
 */
package com.jalralor.showcase;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalralor.showcase.Activities.FloorPlan2Activity;
import com.jalralor.showcase.exhibitor.detail.ExhibitorDetailActivity;
import com.jalralor.showcase.exhibitor.list.ExhibitorFinalActivity;
import com.jalralor.showcase.utility.KeyKeeper;
import com.qozix.tileview.TileView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floor plan, its booths and pin, and the exhibitor screens.
 */
public class ExhibitorTest extends AppTest {

    private TileView floorPlan(Intent intent) throws Exception {
        // Grants storage write permission before the activity starts, then waits until its content
        // holds the TileView, which appears only once the tiles are ready.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final FloorPlan2Activity activity = Robolectric.buildActivity(FloorPlan2Activity.class, intent).setup().get();
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        waitFor(() -> content.getChildAt(0) instanceof TileView);
        return (TileView) content.getChildAt(0);
    }

    /**
     * Taps the tile view where a point of the floor map (in canvas pixels) is on screen.
     */
    private static void tap(TileView tileView, int x, int y) {
        // Scales canvas pixels to the screen, then subtracts the scroll. At scale 0.5 with no
        // scroll, canvas (165, 143) lands at (82.5, 71.5).
        float screenX = x * tileView.getScale() - tileView.getScrollX();
        float screenY = y * tileView.getScale() - tileView.getScrollY();
        // Calls the tap handler directly with an ACTION_UP event, which bypasses gesture
        // detection.
        tileView.onSingleTapConfirmed(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, screenX, screenY, 0));
    }

    @Test
    public void floorPlanIsTiledAndATapOnABoothOpensItsExhibitor() throws Exception {
        openShow("S-1001");
        TileView tileView = floorPlan(new Intent(app, FloorPlan2Activity.class));
        File level = new File(app.getFilesDir(), "S-1001/1000");
        // Twelve tiles are expected in the show's 1000 folder, one of them named tile-3-2.
        assertEquals(12, level.list().length);
        assertTrue(new File(level, "tile-3-2").exists());
        assertNotNull(KeyKeeper.getInstance(app).getFloorPlanDateTime());

        // Booth 101 spans 120..200 x 110..170 of the 1000 x 750 reference, drawn at 1024 x 768.
        tap(tileView, 165, 143);
        // Canvas (165, 143) scales to about (161, 140) in the 1000 x 750 reference, inside booth
        // 101, so the activity started for it is that booth's exhibitor.
        Intent exhibitor = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitorDetailActivity.class.getName(), exhibitor.getComponent().getClassName());
        assertEquals("EXH-1", exhibitor.getStringExtra("ARG_KEY_ID"));
        assertEquals("Acme Robotics", exhibitor.getStringExtra("ARG_TITLE"));

        // Canvas x 471 is about 460 in the reference, outside booth 101. The null shows that no
        // booth covers that point.
        tap(tileView, 471, 143);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void floorPlanThatCannotBeDownloadedSaysSo() throws Exception {
        openShow("S-1002");
        floorPlan(new Intent(app, FloorPlan2Activity.class));
        // S-1002's floor map cannot be fetched, so this toast appears instead of tiles.
        assertEquals("Unable to display floor map please retry at a later moment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exhibitorsAreListedAndTheirBoothIsPinnedOnTheMap() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        // No extras lists every exhibitor. Code 66 with key PC-1 narrows the list to that key's
        // exhibitors. Code 2 lists the bookmarked ones, which stays empty until the star below is
        // tapped.
        assertEquals(Arrays.asList("Acme Robotics", "Blue Ocean Foods"), companies(new Intent()));
        assertEquals(Arrays.asList("Acme Robotics"), companies(new Intent().putExtra("ARG_CODE", 66).putExtra("ARG_KEY_ID", "PC-1")));
        assertEquals(new ArrayList<String>(), companies(new Intent().putExtra("ARG_CODE", 2)));

        Intent pick = new Intent(app, ExhibitorDetailActivity.class).putExtra("ARG_KEY_ID", "EXH-1").putExtra("ARG_TITLE", "Acme Robotics");
        ExhibitorDetailActivity detail = Robolectric.buildActivity(ExhibitorDetailActivity.class, pick).setup().get();
        assertTrue(texts(detail).containsAll(Arrays.asList("Acme Robotics", "Booth 101", "Robots that load and unload ships.")));
        detail.findViewById(R.id.bookmark_star).performClick();
        assertEquals(Arrays.asList("Acme Robotics"), companies(new Intent().putExtra("ARG_CODE", 2)));

        detail.findViewById(R.id.exhibitor_detail_booth).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        // The booth button opens the map with the single-map flag set. The TileView's first child
        // is the canvas holding the booth views and the pin.
        assertTrue(map.getBooleanExtra(FloorPlan2Activity.ARG_INDIVIDUAL_MAP_FUNCTION, false));
        ViewGroup canvas = (ViewGroup) floorPlan(map).getChildAt(0);
        View pin = null;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Booth views carry tags, so the untagged ImageView is taken as the pin.
            if (canvas.getChildAt(i).getTag() == null && canvas.getChildAt(i) instanceof ImageView) {
                pin = canvas.getChildAt(i);
            }
        }
        assertNotNull(pin);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) pin.getLayoutParams();
        // The pin is centred on canvas x 163: its left margin is 163 minus half its width, within
        // 1 pixel of rounding.
        assertEquals(163 - pin.getMeasuredWidth() / 2, at.leftMargin, 1);
    }

    private List<String> companies(Intent extras) {
        Intent intent = new Intent(app, ExhibitorFinalActivity.class).putExtras(extras);
        ListView list = (ListView) Robolectric.buildActivity(ExhibitorFinalActivity.class, intent).setup().get().findViewById(R.id.listView_general);
        List<String> companies = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a String array whose second element is the company name.
            companies.add(((String[]) list.getAdapter().getItem(i))[1]);
        }
        return companies;
    }
}
