/*
 * Keeps the activity's content view as tall as the visible window area, so a soft keyboard in a
 * full-screen window shrinks the content. Call assistActivity after setContentView, since the
 * content frame must already have a child.
 */
package com.allevio.yzs.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏窗口中软键盘弹出时不会缩小内容（Android bug 5497），这里把内容的高度设为可见区域的高度
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View content;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // Example: a keyboard that ends the visible frame at y 1100 sets the content height to
        // 1100. Comparing with the last value stops the requestLayout from retriggering on every
        // pass.
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious) {
            content.getLayoutParams().height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
