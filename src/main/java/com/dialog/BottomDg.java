/*
 * Shows a dialog pinned to the bottom of the screen, full width and as tall as its content, built
 * from the layout resource given to the constructor. During onCreate, each view id in the given
 * array gets this dialog as its click listener. A click on any of those views first dismisses the
 * dialog, then passes the dialog and the clicked view to the listener set through
 * setOnBottomMenuItemClickListener.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cardten.csgs.R;

/**
 * 自定义从底部弹出的菜单对话框，并设置按键监听器
 */
public class BottomDg extends Dialog implements View.OnClickListener {
    public interface OnBottomMenuItemClickListener {
        void onItemClick(BottomDg dialog, View v);
    }
    private Context context;
    private int layoutResId; // 布局文件ID
    /**
     * Every id here must exist in the layout, since onCreate calls setOnClickListener on the
     * result of findViewById without a null check.
     */
    private int[] listenedItems; // 要监听的控件ID
    private OnBottomMenuItemClickListener listener;

    public BottomDg(Context context, int layoutResId, int[] listenedItems) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.layoutResId = layoutResId;
        this.listenedItems = listenedItems;
    }

    /**
     * One handler serves all the listened views, and the view v tells the listener which item was
     * tapped. The listener is called without a null check, so setOnBottomMenuItemClickListener
     * must run before the first click.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();  // 让dialog消失
        // 回调onItemClick方法
        listener.onItemClick(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();  // 得到对话框所对应的窗口对象
        window.setGravity(Gravity.BOTTOM);  // 让窗口从下面出现
        window.setWindowAnimations(R.style.bottom_menu_animation); // 窗口出现和隐藏的动画
        this.setContentView(layoutResId); // 读取XML布局文件并创建出全部控件对象

        // 窗口宽度占满，高度为WRAP_CONTENT
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);  // 当按到窗口外面时，让窗口消失
        // 为对话框中的某些控件绑定点击事件监听器
        for (int id: listenedItems) {
            // This lookup comes after setContentView, so the ids resolve against the inflated
            // layout.
            this.findViewById(id).setOnClickListener(this);
        }
    }
    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnBottomMenuItemClickListener(OnBottomMenuItemClickListener listener) {
        this.listener = listener;
    }

}
