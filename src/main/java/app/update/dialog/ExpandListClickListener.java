/*
 * Click listener that reveals a hidden list view and hides the hint text.
 */
package app.update.dialog;

import android.view.View;
import android.widget.TextView;

import com.dorbebex.hndependencyupgrade.newui.FullHeightListView;

final public class ExpandListClickListener implements View.OnClickListener {
    public final FullHeightListView listView;
    public final TextView hintView;

    public ExpandListClickListener(FullHeightListView listView, TextView hintView) {
        this.listView = listView;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View view) {
        int mListViewVisibility = listView.getVisibility();
        // INVISIBLE and GONE both become VISIBLE, and an already visible list is left alone; the
        // hint is hidden on every click.
        if (mListViewVisibility == View.INVISIBLE) {
            listView.setVisibility(View.VISIBLE);
        } else if (mListViewVisibility == View.GONE) {
            listView.setVisibility(View.VISIBLE);
        }
        hintView.setVisibility(View.GONE);
    }
}
