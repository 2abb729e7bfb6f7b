package app.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the adapters the kit's pager shows.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
