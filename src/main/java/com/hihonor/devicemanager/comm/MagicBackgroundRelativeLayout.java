/*
 * A RelativeLayout that, in either constructor, applies a named background drawable when that
 * resource exists and then passes its start and end padding to CurvedScreenHelper. Both
 * constructors run the same steps after the superclass has read the XML attributes.
 */
package com.hihonor.devicemanager.comm;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.log.CurvedScreenHelper;

public final class MagicBackgroundRelativeLayout extends RelativeLayout {
    /**
     * Holds the start padding as it stood when construction finished, before CurvedScreenHelper
     * was applied.
     */
    public int paddingStart;

    public MagicBackgroundRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Resources resources = getResources();
        if (resources != null) {
            // getIdentifier returns 0 when this name is not found, and the background from the XML
            // attributes is then left as it is.
            int identifier = resources.getIdentifier("@*androidhnext:drawable/item_background_magic", (String) null, (String) null);
            if (identifier != 0) {
                setBackgroundResource(identifier);
            }
        }
        // Padding is read after super(), so it already includes any padding declared in XML.
        this.paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        CurvedScreenHelper.setHorizontalPadding(this, this.paddingStart, paddingEnd);
    }

    public MagicBackgroundRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Resources resources = getResources();
        if (resources != null) {
            int identifier = resources.getIdentifier("@*androidhnext:drawable/item_background_magic", (String) null, (String) null);
            if (identifier != 0) {
                setBackgroundResource(identifier);
            }
        }
        this.paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        CurvedScreenHelper.setHorizontalPadding(this, this.paddingStart, paddingEnd);
    }
}
