/*
 * Preference row that shows an app icon, a title and a summary. On every bind it asks the
 * application context's package manager for the icon of com.hihonor.systemmanager. If that package
 * is not found, it logs the failure and shows the ic_launcher drawable instead. It then copies the
 * title and summary fields into the row's text views, so these fields must be set before the row
 * is bound.
 */
package com.hihonor.devicemanager.mainscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.log.HwLog;

import kotlin.jvm.internal.Intrinsics;

import app.core.CommonUtils;

public final class SettingsAppInfoPreference extends Preference {
    public final String tag = "SettingsAppInfoPreference";
    public String title;
    public String summary;

    public SettingsAppInfoPreference(Context context) {
        super(context);
    }

    public SettingsAppInfoPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Uses the application context held by CommonUtils rather than the preference's own
        // context.
        PackageManager packageManager = CommonUtils.appContext.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "getContext().packageManager");
        try {
            // The view can be null. Every lookup is guarded, so a null view skips all updates
            // without throwing.
            HwImageView hwImageView = view != null ? (HwImageView) view.findViewById(R.id.icon) : null;
            if (hwImageView != null) {
                hwImageView.setImageDrawable(packageManager.getApplicationIcon("com.hihonor.systemmanager"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            String str = this.tag;
            Intrinsics.checkNotNullParameter(str, "tag");
            HwLog.logError(str, "getAppIcon fail, use default icon instead.");
            HwImageView hwImageView2 = view != null ? (HwImageView) view.findViewById(R.id.icon) : null;
            if (hwImageView2 != null) {
                hwImageView2.setImageResource(R.drawable.ic_launcher);
            }
        }
        // Title and summary are set outside the try block, so they are filled in whether or not
        // the icon lookup succeeded.
        HwTextView hwTextView = view == null ? null : (HwTextView) view.findViewById(R.id.title);
        if (hwTextView != null) {
            hwTextView.setText(this.title);
        }
        HwTextView hwTextView2 = view != null ? (HwTextView) view.findViewById(R.id.summary) : null;
        if (hwTextView2 != null) {
            hwTextView2.setText(this.summary);
        }
    }
}
