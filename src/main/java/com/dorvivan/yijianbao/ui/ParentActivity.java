/*
 * Base for the app's screens. It builds a shared header bar and fixes the order of setup hooks.
 * onCreate sets a translucent status bar, resets the chat notifier, gets the input method service,
 * then calls setContentLayout, loadHeadData, the header build and initView in that order.
 * Subclasses must call the setHead setters from setContentLayout or loadHeadData, because the
 * header is built once from those fields right after. Each content layout must contain the
 * header_left, header_center and two header_right ids. A touch down that reaches the activity
 * hides the soft keyboard.
 */
package com.dorvivan.yijianbao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.applib.controller.HXSDKHelper;
import com.dorvivan.yijianbao.utils.DensityUtil;

/**
 * 类描述: 职责: 初始化页面布局和处理请求
 */
public abstract class ParentActivity extends Activity implements
        View.OnClickListener {
    /**
     * Set to this before any hook runs, so subclasses can use it from setContentLayout onward.
     */
    protected Context context;
    /**
     * 0 means "not set": the left image keeps the layout's drawable, and a right image keeps its
     * layout visibility and gets no listener.
     */
    private int leftResource, rightOneResource, rightTwoResource;
    private boolean isLeftGone = false;// 标识是否进行左侧按钮的隐藏
    private ImageView header_left, header_right_one, header_right_two;
    private RelativeLayout header_center;
    /**
     * The empty string selects the logo image instead of a text title.
     */
    private String titleName = "";
    private Boolean isMargin = false;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置不显示通知
        HXSDKHelper.getInstance().getNotifier().reset();
        // 软键盘
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        context = this;
        // setContentLayout must come first so that initHeadView's findViewById calls can find the
        // header views.
        setContentLayout();
        // 设置标题
        loadHeadData();
        // 初始化头部布局
        initHeadView();
        // Setters called after this line have no effect on the header; only setHeadChangeTitle can
        // rebuild the title.
        loadHeadViewLayout();
        // 初始化其他控件
        initView();

    }

    /**
     * 设置整个界面的内容Layout
     */
    protected abstract void setContentLayout();

    /**
     * 设置头部的数据
     */
    protected abstract void loadHeadData();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化网络请求
     */
    protected void loadHttpData() {
    }

    /**
     * 提供可进行标识区分网络请求的方法
     */
    protected void loadHttpData(int state) {

    }

    /**
     * 设置标题
     */
    protected void setHeadTitleName(String titleName) {
        // Read only by loadHeadViewLayout during onCreate.
        this.titleName = titleName;
    }

    /**
     * 设置左边ImaView资源
     */
    protected void setHeadLeftResource(int leftResource) {
        this.leftResource = leftResource;
    }

    /**
     * 设置右边第一个ImaView的资源文件
     */
    protected void setHeadRightOneResource(int rightOneResource) {
        this.rightOneResource = rightOneResource;

    }

    /**
     * 设置右边图片的空隙
     */
    protected void setHeadRightMargin() {
        // Takes effect only when a right-one resource is also set.
        this.isMargin = true;
    }

    /**
     * 设置右边第二个ImaView的资源文件
     */
    protected void setHeadRightTwoResource(int rightTwoResource) {
        this.rightTwoResource = rightTwoResource;

    }

    /**
     * 设置左侧图片隐藏
     */
    protected void setHeadLeftGone() {
        this.isLeftGone = true;
    }

    /**
     * 初始化标题布局 点击事件
     */
    private void initHeadView() {
        header_left = (ImageView) findViewById(R.id.header_left);
        header_center = (RelativeLayout) findViewById(R.id.header_center);
        header_right_one = (ImageView) findViewById(R.id.header_right_one);
        header_right_two = (ImageView) findViewById(R.id.header_right_two);
        // 设置左边的点击事件
        header_left.setOnClickListener(this);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // The right buttons reach this only if loadHeadViewLayout attached the listener.
        // Subclasses that override onClick must call super to keep header clicks working.
        switch (v.getId()) {
            case R.id.header_left:
                // 点击左边
                setHeadLeftClick();
                break;
            case R.id.header_right_one:
                // 设置第一个右边
                setHeadRightOneClick();
                break;
            case R.id.header_right_two:
                // 设置第二个右边
                setHeadRightTwoClick();
                break;
        }

    }

    protected void setHeadRightTwoClick() {
    }

    protected void setHeadRightOneClick() {
    }

    /**
     * 提供统一的左边点击
     */
    protected void setHeadLeftClick() {
        // Default back behaviour: closes this screen.
        finish();
    }

    /**
     * 加载顶部的布局
     */
    @SuppressLint("RtlHardcoded")
    private void loadHeadViewLayout() {
        // Hiding wins over any left resource that was set.
        if (!isLeftGone) {
            if (leftResource != 0) {
                header_left.setImageResource(leftResource);
            }
        } else {
            header_left.setVisibility(View.GONE);
        }
        // 设置标题
        if ("".equals(titleName)) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.yjb);
            header_center.addView(iv);
        } else {
            TextView tv = new TextView(this);
            tv.setText(titleName);
            tv.setTextSize(20);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setTextColor(Color.WHITE);
            header_center.addView(tv);
        }
        if (rightOneResource != 0) {
            header_right_one.setImageResource(rightOneResource);
            if (isMargin) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These new params replace any XML margins or weights with wrap-content sizing
                // plus a 15 dp right margin, converted to pixels.
                params.rightMargin = DensityUtil.dip2px(context, 15);
                header_right_one.setLayoutParams(params);
            }
            header_right_one.setOnClickListener(this);
            header_right_one.setVisibility(View.VISIBLE);
        }
        if (rightTwoResource != 0) {
            header_right_two.setImageResource(rightTwoResource);
            header_right_two.setOnClickListener(this);
            header_right_two.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 修改标题
     */
    protected void setHeadChangeTitle(String number) {
        // Clears whichever logo or title the header build added; e.g. number "3" shows "我的购物车3".
        header_center.removeAllViews();
        TextView tv = new TextView(this);
        tv.setText("我的购物车" + number);
        tv.setTextSize(20);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine();
        tv.setTextColor(Color.WHITE);
        header_center.addView(tv);
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here; the keyboard is hidden only when a
        // focused view has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event still goes to the default handling.
        return super.onTouchEvent(event);
    }

}
