/*
 * Represents one dot of the gesture grid: fixed bounds in grid coordinates, its number and a
 * state. Each call to setPointState turns the state into a new oval background on the dot's
 * ImageView. The centre getters derive line end points from the bounds.
 */
package com.my089.widgets.gesturepassword.entity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * 九宫格中的一个点：它在手势区域中的范围、编号（1到9）和状态（0普通、1选中、2错误），状态体现在它的图片上
 */
public class GesturePoint {

    private static final int NORMAL_COLOR = Color.parseColor("#cccccc");
    private static final int SELECTED_COLOR = Color.parseColor("#5599ff");
    private static final int ERROR_COLOR = Color.parseColor("#f05d5d");

    private final int leftX;
    private final int rightX;
    private final int topY;
    private final int bottomY;
    private final ImageView image;
    private final int id;
    private int pointState = 0;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int id) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.id = id;
        // The constructor paints the normal ring immediately, so a dot looks idle before any
        // touch.
        setPointState(0);
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        // Integer division rounds down: bounds 375..525 give centre 450.
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getId() {
        return id;
    }

    public int getPointState() {
        return pointState;
    }

    /**
     * @param pointState 0普通（灰色圆环）、1选中（蓝色圆点）、2错误（红色圆点）
     */
    public void setPointState(int pointState) {
        this.pointState = pointState;
        // A fresh drawable is made on each call, so a state change replaces the background
        // entirely. State 0 draws a ring whose stroke is a twentieth of the width, at least 2px
        // (150 wide gives 7). Any value other than 0 or 1 gets the error fill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        if (pointState == 0) {
            drawable.setStroke(Math.max(2, (rightX - leftX) / 20), NORMAL_COLOR);
        } else {
            drawable.setColor(pointState == 1 ? SELECTED_COLOR : ERROR_COLOR);
        }
        image.setBackground(drawable);
    }
}
