/*
 * Stand-in for the native ad templates, which no registry serves: a small view that shows the
 * headline of the ad it is given, in the headline colour of its style.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends TextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getPrimaryTextTypefaceColor() != null) {
            setTextColor(styles.getPrimaryTextTypefaceColor());
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        setText(nativeAd.getHeadline());
    }
}
