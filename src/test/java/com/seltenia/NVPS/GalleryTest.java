/*
 * Robolectric tests of the photo gallery: the folder list, the grid of one folder's pictures, the
 * full-screen pager opened from a tapped picture, and the page transformer that animates it.
 * Folders are opened by starting DetailsGallery with a folderid extra. A tap on a grid cell must
 * pass the whole picture list and the tapped position to ViewPhotoDetails, whose pager starts at
 * that position.
 */
package com.seltenia.NVPS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Gallery folders, a folder's photos, the photo pager. */
public class GalleryTest extends AppTest {

    /**
     * Passes the folder id as a string extra named folderid, the same key the folder list puts on
     * its intent.
     */
    private static DetailsGallery folder(String id) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), DetailsGallery.class).putExtra("folderid", id));
    }

    /**
     * Sends a down event and then an up event 50 ms later at one point, relative to the view, so
     * the grid takes it as a tap on the cell there.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void foldersAreListedAndATapOpensThatFolder() throws Exception {
        PhotoGallery gallery = openFromDrawer(signIn("ravi", "ravi123"), R.id.nav_PhotoGallery);
        ListView list = (ListView) gallery.findViewById(R.id.lvNoticeList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sports Day", SchoolScreensTest.rowText(SchoolScreensTest.row(gallery, R.id.lvNoticeList, 1, null),
                R.id.tvNoticeBoradeName));
        // Clicks position 1, the Sports Day row, which must open DetailsGallery with folderid "2".
        list.performItemClick(null, 1, 1);
        Intent opened = next(gallery);
        assertEquals(DetailsGallery.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("folderid"));
    }

    @Test
    public void gridShowsOnlyThatFoldersPictures() throws Exception {
        signIn("ravi", "ravi123");
        DetailsGallery annual = folder("1");
        // Folder 1 holds two pictures, each stored with its full address under Common.ImgUrl.
        assertEquals(2, annual.data.size());
        assertEquals(Common.ImgUrl + "annual2.png", annual.data.get(1).url);
        RecyclerView grid = (RecyclerView) annual.findViewById(R.id.list);
        // The first cell's image must have loaded at 48 pixels wide.
        assertEquals(48, DashboardTest.loadedWidth(grid.getChildAt(0).findViewById(R.id.image)));
        DetailsGallery sports = folder("2");
        assertEquals(1, sports.data.size());
        assertEquals("Relay", sports.data.get(0).name);
    }

    @Test
    public void aTappedPictureOpensThePagerThere() throws Exception {
        signIn("ravi", "ravi123");
        DetailsGallery annual = folder("1");
        RecyclerView grid = (RecyclerView) annual.findViewById(R.id.list);
        View cell = grid.getChildAt(1);
        // Taps 5 pixels inside the second cell's top-left corner so the hit lands in that cell.
        tap(grid, cell.getLeft() + 5, cell.getTop() + 5);
        Intent opened = next(annual);
        assertEquals(1, opened.getIntExtra("pos", -1));
        // The whole folder list travels in the intent as parcelable ImageItems, and the tapped one
        // sits at index pos.
        ArrayList<ImageItem> data = opened.getParcelableArrayListExtra("data");
        assertEquals("Choir", data.get(1).name);

        ViewPhotoDetails photos = start(opened);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        View choir = null;
        // Finds the Choir page by its name text rather than by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.tvName);
            choir = name.getText().toString().equals("Choir") ? pager.getChildAt(i) : choir;
        }
        assertEquals(1f, choir.getAlpha(), 0.001);
        // Jumps to page 0 without smooth scrolling and runs the main looper. Choir then sits one
        // page to the right, faded out and shrunk to 0.75.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, choir.getAlpha(), 0.001);
        assertEquals(0.75f, choir.getScaleX(), 0.001);
    }

    @Test
    public void depthTransformerHidesFadesAndShrinksOnlyPagesLeavingRight() {
        View page = new View(RuntimeEnvironment.getApplication());
        // Gives the page a width of 100 pixels, so the transformer's offsets can be checked in
        // pixels.
        page.layout(0, 0, 100, 100);
        DepthPageTransformer transformer = new DepthPageTransformer();
        // A page more than one page off to the left is hidden.
        transformer.transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 0.001);
        // Half a page off to the right: alpha is 1 − 0.5 = 0.5, translation is −100 × 0.5 = −50,
        // and scale is 0.75 + 0.25 × (1 − 0.5) = 0.875.
        transformer.transformPage(page, 0.5f);
        assertEquals(0.5f, page.getAlpha(), 0.001);
        assertEquals(-50f, page.getTranslationX(), 0.001);
        assertEquals(0.875f, page.getScaleY(), 0.001);
        // A page leaving to the left keeps full alpha, no translation and full scale.
        transformer.transformPage(page, -0.5f);
        assertEquals(1f, page.getAlpha(), 0.001);
        assertEquals(0f, page.getTranslationX(), 0.001);
        assertEquals(1f, page.getScaleX(), 0.001);
        // A page more than one page off to the right is hidden as well.
        transformer.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0.001);
    }
}
