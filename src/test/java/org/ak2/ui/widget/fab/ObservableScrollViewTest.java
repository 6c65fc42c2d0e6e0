/*
 * Checks that ObservableScrollView reports each scroll change to its listener with the new and old
 * vertical offsets, and that it stops reporting once the listener is set to null.
 */
package org.ak2.ui.widget.fab;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObservableScrollViewTest {

    @Test
    public void reportsEachScrollUntilTheListenerIsCleared() {
        final ObservableScrollView view = new ObservableScrollView(RuntimeEnvironment.getApplication());
        final View content = new View(view.getContext());
        // A 1000-pixel child in a 100 by 100 viewport leaves 900 pixels of scroll range, so 40, 70
        // and 90 are all reached without clamping.
        content.setMinimumHeight(1000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        final List<String> seen = new ArrayList<>();
        // Each call is recorded as new<old; the missing 90<70 entry shows that the scroll made
        // after clearing went unreported.
        view.setOnScrollChangedListener((ScrollView who, int l, int t, int oldl, int oldt) -> seen.add(t + "<" + oldt));
        view.scrollTo(0, 40);
        view.scrollTo(0, 70);
        view.setOnScrollChangedListener(null);
        view.scrollTo(0, 90);
        assertEquals(List.of("40<0", "70<40"), seen);
    }
}
