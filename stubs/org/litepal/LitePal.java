// Stand-in for LitePal (org.litepal.LitePal), which no registry serves: only the members this app calls.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    /** Remembers the application context, which the models' database would open with; the app calls no database member. */
    public static void initialize(Context c) { context = c.getApplicationContext(); }
}
