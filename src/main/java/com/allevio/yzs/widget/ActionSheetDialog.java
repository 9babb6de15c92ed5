/*
 * Builds a bottom-anchored dialog whose white vertical list holds an optional title, tappable
 * items and a cancel row. Call builder() first, because it creates the dialog and list that every
 * other setter uses. Add the title and items in any order, then finish with show(), which appends
 * the cancel row. Tapping an item closes the dialog and passes the item's index to its listener.
 */
package com.allevio.yzs.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从屏幕底部弹出的选项菜单
 */
public class ActionSheetDialog {

    /**
     * Text colours, as ARGB values, for the items and the cancel row.
     */
    public enum SheetItemColor {
        Blue(0xFF037BFF), Red(0xFFFD4A2E);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout sheet;
    /**
     * Index for the next item; the title and the cancel row don't take one.
     */
    private int itemCount;
    /**
     * The cancel row is shown unless this is turned off before show().
     */
    private boolean showCancel = true;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        // Must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, only as tall as its rows, and anchored at the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        return setTitle(title, Color.GRAY, Gravity.CENTER);
    }

    public ActionSheetDialog setTitle(String title, int color, int gravity) {
        TextView titleView = newText(title, color);
        titleView.setGravity(gravity);
        titleView.setTextSize(13);
        // Inserted at index 0, so the title stays on top even when it is added after the items.
        sheet.addView(titleView, 0);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Zero-based in the order items are added: the first item gets 0, the second 1.
        final int which = itemCount++;
        TextView item = newText(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        sheet.addView(item);
        return this;
    }

    public void show() {
        if (showCancel) {
            TextView cancel = newText("取消", SheetItemColor.Blue.color);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sheet.addView(cancel);
        }
        dialog.show();
    }

    private TextView newText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        // 14 dp of padding on each side; at density 2.0 this is 28 pixels.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        StateListDrawable background = new StateListDrawable();
        // Pressed rows turn grey. The empty state set matches every state and the first match
        // wins, so it must come after the pressed entry.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFDADADA));
        background.addState(new int[0], new ColorDrawable(Color.WHITE));
        view.setBackground(background);
        return view;
    }
}
