/*
 * Resizes an activity's root content view whenever the visible window area changes. This is driven
 * by a global layout listener that the private constructor attaches, and `assistActivity` needs no
 * reference kept.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private final View content;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the view that gets resized; when there is none,
        // no listener is attached and nothing happens.
        content = frame.getChildAt(0);
        if (content != null) {
            // The listener holds this object, which keeps it alive as long as the view tree does.
            content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }
    }

    /**
     * Keeps the activity's content above the soft keyboard in full screen, where adjustResize
     * does not apply.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        // Skipping an unchanged height avoids calling `requestLayout` again from the layout pass
        // it would trigger.
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // Hiding more than a quarter of the root height counts as the keyboard being shown.
        // Example: with a root of 2000 and a visible 1100, 900 > 500, so the height becomes 1100;
        // with a visible 1900, 100 < 500, so it goes back to MATCH_PARENT.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
