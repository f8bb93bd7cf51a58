/*
 * Stand-in for the native ad templates (see TemplateView): the style of a template, of which this
 * stand-in keeps the headline's text colour.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    private Integer primaryTextTypefaceColor;

    public Integer getPrimaryTextTypefaceColor() {
        return primaryTextTypefaceColor;
    }

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withPrimaryTextTypefaceColor(int color) {
            style.primaryTextTypefaceColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
