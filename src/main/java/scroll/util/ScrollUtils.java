/*
 * Detects whether a scrollable view rests at its bottom or top edge, and scrolls it, branching on
 * the concrete widget type. It handles AbsListView, RecyclerView with linear or staggered layout
 * managers, WebView, ScrollView, other ViewGroups and plain Views. The edge checks read child
 * positions, layout manager results or scroll offsets. The tolerance argument only widens the
 * WebView bottom test and the generic top test, each by twice its value. scrollToBottom posts the
 * bottom task Runnables of this package to the view, so the scroll runs later from its message
 * queue instead of at once.
 */
package scroll.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public final class ScrollUtils {

    // Returns true when the view is scrolled to its bottom.
    public static boolean canScrollDown(int tolerance, View view) {

        // Returns true only with an adapter and at least one laid-out child, with the adapter's
        // last item as the last visible position and that child's bottom inside the measured
        // height. An empty list counts as not at the bottom.
        if (view instanceof AbsListView) {

            AbsListView listView = (AbsListView) view;
            if ((listView.getAdapter() != null) && (listView.getChildCount() > 0)) {
                if ((listView.getLastVisiblePosition() != listView.getAdapter().getCount() - 1) || (listView.getChildAt(listView.getChildCount() - 1).getBottom() > listView.getMeasuredHeight())) {
                    return false;
                }
                return true;
            }
            return false;
        } else if ((view instanceof RecyclerView)) {

            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A missing layout manager or zero items returns false; layout managers that are
            // neither linear nor staggered also fall through to false.
            if ((layoutManager != null) && (layoutManager.getItemCount() != 0)) {
                if (layoutManager instanceof LinearLayoutManager) {

                    // An item at least as tall as the RecyclerView is never completely visible, so
                    // findLastCompletelyVisibleItemPosition could not report it; such cases ask
                    // canScrollVertically(1) instead.
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if ((lastChild != null) && (lastChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight())) {
                        return !ViewCompat.canScrollVertically(recyclerView, 1);
                    }
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                        return true;
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                    // Passing null lets the manager allocate the array, one entry per span; the
                    // bottom counts as reached when any single span shows the last item
                    // completely.
                    int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
                    int lastPosition = layoutManager.getItemCount() - 1;
                    for (int position : positions) {
                        if (position == lastPosition) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {

            if (view instanceof WebView) {

                WebView webView = (WebView) view;
                // Compares the unseen scaled content below the viewport with twice the tolerance.
                // For example, content 1000 at scale 1.5 is 1500, and scrollY 700 plus height 780
                // is 1480, so a gap of 20 passes for a tolerance of 10.
                if (((float) webView.getContentHeight() * webView.getScale()) - (float) (webView.getScrollY() + webView.getHeight()) <= (float) (tolerance * 2)) {
                    return true;
                }
                return false;
            }

            if ((view instanceof ViewGroup)) {

                ViewGroup group = (ViewGroup) view;
                View firstChild = group.getChildAt(0);
                if (firstChild != null) {
                    // Treats the first child as the whole content. A child 2000 tall in an
                    // 800-tall group scrolled by 1200 gives 2000 <= 2000, so true. Padding is not
                    // counted, and a group with no children returns false.
                    if (firstChild.getMeasuredHeight() <= group.getHeight() + group.getScrollY()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        }
        // Reached for null and for views that are not lists, WebViews or ViewGroups; tolerance
        // plays no part here.
        return false;
    }

    // Returns true when the view is scrolled to its top.
    public static boolean canScrollUp(int tolerance, View view) {

        if (view instanceof AbsListView) {

            AbsListView listView = (AbsListView) view;
            int firstChildOffset;
            if (listView.getChildCount() > 0) {
                // At the top the first child's top equals the top padding; with no children the
                // offset is 0, so only the first visible position decides.
                firstChildOffset = listView.getChildAt(0).getTop() - listView.getPaddingTop();
            } else {
                firstChildOffset = 0;
            }
            if (listView.getFirstVisiblePosition() != 0) {
                return false;
            }
            if (firstChildOffset != 0) return false;
            return true;
        } else if ((view instanceof RecyclerView)) {

            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // No layout manager or no items counts as already at the top, whereas canScrollDown
            // returns false for the same case.
            if ((layoutManager != null) && (layoutManager.getItemCount() != 0)) {
                int offset;
                if (recyclerView.getChildCount() > 0) {

                    View firstChild = recyclerView.getChildAt(0);
                    // Mirrors the bottom check: a first item taller than the list can never be
                    // completely visible, so canScrollVertically(-1) decides.
                    if ((firstChild != null) && (firstChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight())) {
                        return !ViewCompat.canScrollVertically(recyclerView, -1);
                    }
                    View topChild = recyclerView.getChildAt(0);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) topChild.getLayoutParams();
                    // Subtracting margin, decoration inset and padding makes offset 0 only when
                    // the first item sits flush against the padded top.
                    offset = topChild.getTop() - layoutParams.topMargin;
                    int decorTop;
                    try {
                        // item decoration insets are only reachable through the private field
                        Field declaredField = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
                        declaredField.setAccessible(true);
                        decorTop = ((Rect) declaredField.get(layoutParams)).top;
                    } catch (Exception e) {
                        // If the field lookup or read throws, the stack trace is printed and the
                        // inset is taken as 0.
                        e.printStackTrace();
                        decorTop = 0;
                    }
                    offset -= decorTop;
                    offset -= recyclerView.getPaddingTop();
                } else {
                    offset = 0;
                }
                // GridLayoutManager extends LinearLayoutManager, so it takes the linear branch.
                // The test < 1 accepts 0 and also -1, which the managers return when no item is
                // completely visible, leaving offset to decide. Staggered grids check only the
                // first span's result.
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    if ((layoutManager instanceof StaggeredGridLayoutManager) && (((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0] < 1) && (offset == 0)) {
                        return true;
                    }
                } else if ((((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() < 1) && (offset == 0)) {
                    return true;
                }

            } else {
                return true;
            }
        } else return view != null && Math.abs(view.getScrollY()) <= tolerance * 2;
        // Reached when a RecyclerView with items fails both the position and offset tests, or uses
        // another layout manager.
        return false;
    }

    /**
     * Scrolls vertically by distance pixels; the RecyclerView path moves at once, while the other
     * typed paths animate.
     */
    public static void scrollByDistance(int distance, View view) {

        if ((view instanceof RecyclerView)) {
            ((RecyclerView) view).scrollBy(0, distance);
            return;
        }
        if ((view instanceof ScrollView)) {
            ((ScrollView) view).smoothScrollBy(0, distance);
            return;
        }
        // AbsListView.smoothScrollBy takes a distance and a duration, so the 0 here is the
        // duration, not an x offset.
        if ((view instanceof AbsListView)) {
            ((AbsListView) view).smoothScrollBy(distance, 0);
            return;
        } else {
            boolean invoked;
            try {
                // For other views, calls a public smoothScrollBy(int, int) by reflection with x 0
                // and y distance. Any failure, including a missing method, falls back to an
                // immediate View.scrollBy.
                view.getClass().getMethod("smoothScrollBy", new Class[]{int.class, int.class}).invoke(view, new Object[]{Integer.valueOf(0), Integer.valueOf(distance)});
                invoked = true;
            } catch (Exception e) {
                invoked = false;
            }
            if (!invoked) {
                view.scrollBy(0, distance);
            }
        }
    }

    /**
     * Each widget type gets its own posted task, so the scroll runs from the view's message queue
     * rather than at once. RecyclerViews and list views without an adapter or with no items are
     * skipped, which keeps the tasks' count minus one from being -1. Other view types are ignored.
     */
    public static void scrollToBottom(View view) {
        if ((view instanceof RecyclerView)) {
            RecyclerView recyclerView = (RecyclerView) view;
            if ((recyclerView.getAdapter() != null) &&
                    (recyclerView.getAdapter().getItemCount() > 0)) {
                recyclerView.post(new RecyclerViewBottomTask(recyclerView));
            }
        }
        if ((view instanceof AbsListView)) {
            AbsListView listView = (AbsListView) view;
            if ((listView.getAdapter() != null) &&
                    (listView.getAdapter().getCount() > 0)) {
                listView.post(new ListViewBottomTask(listView));
            }
        }

        if ((view instanceof ScrollView)) {
            ScrollView scrollView = (ScrollView) view;
            scrollView.post(new ScrollViewBottomTask(scrollView));
        }
    }
}
