/*
 * Stand-in for the native ad templates (see TemplateView): the style of a template, which this
 * stand-in does not apply.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {
        public Builder withPrimaryTextTypefaceColor(int color) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
