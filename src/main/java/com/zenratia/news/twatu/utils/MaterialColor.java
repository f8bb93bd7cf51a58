/*
 * Picks a colour from the app's "mdcolor_random" array resource. The array is looked up by name at
 * run time, so the code works even if the resource is absent. One overload picks a random entry
 * and the other picks an entry by an index that is first pulled into range. Both fall back to
 * white when the array cannot be found.
 */
package com.zenratia.news.twatu.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.Random;

public class MaterialColor {
    private static Random r = new Random();

    public static int randInt(int max) {
        return r.nextInt(max);
    }

    public static int getColor(Context context) {
        // getIdentifier returns 0 when no array has this name, which leaves the result white.
        int id = context.getResources().getIdentifier("mdcolor_random", "array", context.getPackageName());
        int result = Color.WHITE;
        if (id != 0) {
            TypedArray mdcolor = context.getResources().obtainTypedArray(id);

            // Math.random() is in [0, 1), so the product truncates to a valid index from 0 to
            // length - 1.
            int index = (int) ((Math.random() * mdcolor.length()));
            // Gray is returned for an entry that does not resolve to a colour.
            result = mdcolor.getColor(index, Color.GRAY);
            // Releases the TypedArray back to the resources after use.
            mdcolor.recycle();
        }
        return result;
    }

    public static int getColor(Context context, String mainColor, int index) {
        int id = context.getResources().getIdentifier("mdcolor_random", "array", context.getPackageName());
        int result = Color.WHITE;
        if (id != 0) {
            TypedArray mdcolor = context.getResources().obtainTypedArray(id);

            // Bring the index back into the array's range
            while (index >= mdcolor.length()) index -= 5;
            while (index < 0) index += 2;

            result = mdcolor.getColor(index, Color.GRAY);
            mdcolor.recycle();
        }
        return result;
    }
}
