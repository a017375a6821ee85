/*
 * Opens the Splash activity from the given context through a new explicit intent.
 */
package com.elvalia.beauty;

import android.content.Context;
import android.content.Intent;

import com.elvalia.facearlib.Splash;

public class FlavorHelper
{
    public static void selectFlavor(Context context)
    {
        context.startActivity(new Intent(context, Splash.class));
    }
}
