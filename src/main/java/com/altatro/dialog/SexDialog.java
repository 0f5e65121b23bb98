/*
 * Shows the sex_dialog layout as a full-screen dialog with no title, placed at an offset given by
 * the caller.
 */
package com.altatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.altatro.ui.R;

public class SexDialog extends Dialog{
    private Window window = null; // 定义一个窗体



    public SexDialog(Context context, int x, int y) {
        super(context);

        // The window exists once super(context) returns, so it can be positioned before onCreate
        // runs.
        windowDeploy(x, y); // 设置窗口位置
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        setFullScreen(); // 隐藏掉电池和信号条

        setContentView(R.layout.sex_dialog);
    }

    /** 隐藏标题栏和手机屏幕的上方的电池和信号条 */
    private void setFullScreen() {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置Dialog在App中的显示位置
     */
    public void windowDeploy(int x, int y) {
        window = getWindow(); // 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        // With top-left gravity, x and y are offsets from that corner; x=20, y=100 puts the dialog
        // 20 px right and 100 px down.
        window.setGravity(Gravity.TOP | Gravity.LEFT); // 设置重力 这里是左上角对齐
        wl.x = x; // x小于0左移，大于0右移
        wl.y = y; // y小于0上移，大于0下移
        window.setAttributes(wl);
    }

}
