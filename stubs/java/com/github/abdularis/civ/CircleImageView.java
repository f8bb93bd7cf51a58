/*
 * Stand-in for the round image view library, which no registry reachable here serves: a plain
 * image view.
 */
package com.github.abdularis.civ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
