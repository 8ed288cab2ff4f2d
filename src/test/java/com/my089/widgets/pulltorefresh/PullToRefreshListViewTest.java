/*
 * Drives a PullToRefreshListView with synthetic touches at a fixed 320 by 400 size. Its listener
 * pages the way the app's screens do: pull-down sets page 1, pull-up increments page, and both
 * call load. load answers synchronously, records each requested page and rebuilds rows. Every load
 * and drag lays the view out again, so the scroll position reflects the current rows before the
 * next gesture.
 */
package com.my089.widgets.pulltorefresh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Paging as the app's list screens do it: pull down at the top reloads page 1, pull up at the end
 * appends the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * Rows per page. Each page is enough to overflow the 400-pixel height, since the test expects
     * an upward drag at the top to scroll rather than load.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshListView listView;
    private final List<String> rows = new ArrayList<>();
    private final List<Integer> requestedPages = new ArrayList<>();
    /**
     * Shared by both listener methods. It starts at 0, but the first pull-down sets it to 1 before
     * any load.
     */
    private int page;

    @Test
    public void pullDownReloadsFirstPageAndPullUpAtTheEndLoadsNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new PullToRefreshListView(activity);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                load(adapter);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                load(adapter);
            }
        });
        activity.setContentView(listView);

        // The screens start their first load through setRefreshing.
        listView.setRefreshing();
        // Page 1 was requested once and its 20 rows are in place. onRefreshComplete in load has
        // also ended the refreshing state.
        assertEquals(List.of(1), requestedPages);
        assertEquals(PAGE_SIZE, rows.size());
        assertFalse(listView.isRefreshing());

        // Pulling up while the list is still at its top scrolls the list and loads nothing.
        drag(300, 100);
        // Moving the finger from 300 up to 100 is a pull-up, but the list is not at its end, so no
        // page is requested.
        assertEquals(List.of(1), requestedPages);

        ListView rowsView = listView.getRefreshableView();
        // Selecting the last row scrolls to the end. layout applies the selection, so the next
        // pull-up is seen at the bottom.
        rowsView.setSelection(rowsView.getCount() - 1);
        layout();
        drag(300, 100);
        assertEquals(List.of(1, 2), requestedPages);
        assertEquals(2 * PAGE_SIZE, rows.size());
        // The last row is page 2's twentieth: "row " + 2 + "." + 20.
        assertEquals("row 2.20", rows.get(2 * PAGE_SIZE - 1));

        rowsView.setSelection(0);
        layout();
        // Back at the top, a downward drag pulls down. page resets to 1 and load clears the 40
        // rows before adding 20.
        drag(100, 300);
        assertEquals(List.of(1, 2, 1), requestedPages);
        assertEquals(PAGE_SIZE, rows.size());
        assertEquals("row 1.1", rows.get(0));
    }

    /** Answers at once, as a server would: page 1 replaces the rows, later pages append. */
    private void load(ArrayAdapter<String> adapter) {
        requestedPages.add(page);
        if (page == 1) {
            rows.clear();
        }
        for (int i = 1; i <= PAGE_SIZE; i++) {
            rows.add("row " + page + "." + i);
        }
        adapter.notifyDataSetChanged();
        // Ends the refreshing state so a later pull can start another load.
        listView.onRefreshComplete();
        layout();
    }

    private void layout() {
        // Posted work runs first, so the measure and layout see the view's current state.
        ShadowLooper.idleMainLooper();
        listView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 320, 400);
    }

    /** A finger moving from fromY to toY in steps, as the user drags. */
    private void drag(float fromY, float toY) {
        long downTime = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Linear steps: from 300 to 100, step 1 is at 280 and step 10 reaches 100. The moves
            // are 10 ms apart, and the release comes at 110 ms.
            float y = fromY + (toY - fromY) * step / 10;
            listView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 10, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 110, MotionEvent.ACTION_UP, 160, toY, 0));
        layout();
    }
}
