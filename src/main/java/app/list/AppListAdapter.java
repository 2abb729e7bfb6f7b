/*
 * Binds a list of AppIconInfo entries to list rows, one row per entry, each showing the entry's
 * name, a formatted size text and its icon. Each new row view is inflated once and carries an
 * AppViewHolder in its tag, so later calls reuse the child views already looked up. A null item
 * list is treated as empty.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.plugin.upgrade.AppIconInfo;

import java.util.List;

/**
 *  应用列表适配器
 */
public final class AppListAdapter extends BaseAdapter {
    public final Context context;

    public final LayoutInflater inflater;

    /**
     * May be null; getCount then reports zero rows.
     */
    public final List<AppIconInfo> items;

    /**
     * The inflater comes from the activity's system service, so rows inflate with that activity's
     * context.
     */
    public AppListAdapter(Activity context, List<AppIconInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or beyond the list size instead of throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row gets a new holder; a recycled convertView already has one in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.char_new_version_itme_layout, parent, false);

            AppViewHolder viewHolder = new AppViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final List<AppIconInfo> apps = this.items;
        final Context context = this.context;
        final AppViewHolder holder = (AppViewHolder) convertView.getTag();

        // A missing child view or an empty list leaves the row unbound, and the row is returned as
        // is.
        if (holder.nameView == null || holder.sizeView == null || holder.iconView == null || apps == null
            || apps.isEmpty()) {
            return convertView;
        }
        AppIconInfo app = (AppIconInfo) getItem(position);
        holder.nameView.setText(app.mAppName);
        holder.sizeView.setText(Formatter.formatFileSize(context, app.versionCode));
        Drawable drawable = app.mIcon;
        holder.iconView.setImageDrawable(drawable);
        // The divider is hidden only under the last row; for example, with 5 entries it is gone at
        // position 4.
        holder.divider.setVisibility(position == apps.size() - 1 ? View.GONE : View.VISIBLE);
        convertView.setAccessibilityDelegate(holder.delegate);
        return convertView;
    }

    public static final class AppViewHolder {
        public HwTextView nameView;
        public HwTextView sizeView;
        public HwImageView iconView;
        public View divider;
        public View.AccessibilityDelegate delegate;

        /**
         * Every holder creates its own plain AccessibilityDelegate, which getView then sets on
         * that holder's row.
         */
        public AppViewHolder(View view) {
            nameView = view.findViewById(R.id.app_name);
            sizeView = view.findViewById(R.id.app_size);
            iconView = view.findViewById(R.id.app_icon);
            divider = view.findViewById(R.id.driver_line);
            delegate = new View.AccessibilityDelegate();
        }
    }
}
