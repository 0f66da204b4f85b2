// Stand-in for the StartApp SDK's Banner: an empty banner view, since no ad network is reached.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
