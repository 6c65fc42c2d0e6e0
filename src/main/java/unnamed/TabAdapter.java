/*
 * Shows each tab of the go-to panel as a pager page, using the tab's own view as the page and the
 * tab's title as the page title.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.melrodex.ui.viewer.views.GotoBar;

/**
 * The go-to panel's pager: a page for each tab.
 */
public class TabAdapter extends PagerAdapter {

    private final GotoTab[] tabs;

    public TabAdapter(final GotoBar bar) {
        tabs = GotoBar.getTabs(bar);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself, so the key and the view are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(tabs[position].getView());
        return tabs[position].getView();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Detaches the view only; the tab keeps it for the next instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabs[position].title;
    }
}
