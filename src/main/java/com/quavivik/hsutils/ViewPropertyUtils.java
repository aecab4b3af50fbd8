/*
 * Static pass-throughs to View's transform, position and scroll properties. Each method reads or
 * writes the matching View property directly with no checks, so a null view throws
 * NullPointerException. Every property has both a getter and a setter, and values use the units
 * View defines.
 */
package com.quavivik.hsutils;

import android.view.View;

/**
 * DESC：控件属性工具类
 */
public final class ViewPropertyUtils
{

    /**
     * Private so the class is used only through its static methods.
     */
    private ViewPropertyUtils()
    {
    }

    /**
     * Alpha runs from 0, fully transparent, to 1, opaque.
     */
    public static float getAlpha(View iView)
    {
        return iView.getAlpha();
    }

    public static void setAlpha(View iView, float iValue)
    {
        iView.setAlpha(iValue);
    }

    /**
     * The pivot is the point, in the view's own coordinates, about which rotation and scaling
     * turn.
     */
    public static float getPivotX(View iView)
    {
        return iView.getPivotX();
    }

    public static void setPivotX(View iView, float iValue)
    {
        iView.setPivotX(iValue);
    }

    public static float getPivotY(View iView)
    {
        return iView.getPivotY();
    }

    public static void setPivotY(View iView, float iValue)
    {
        iView.setPivotY(iValue);
    }

    /**
     * Rotation is in degrees about the pivot; rotationX and rotationY tilt the view about the
     * horizontal and vertical axes.
     */
    public static float getRotation(View iView)
    {
        return iView.getRotation();
    }

    public static void setRotation(View iView, float iValue)
    {
        iView.setRotation(iValue);
    }

    public static float getRotationX(View iView)
    {
        return iView.getRotationX();
    }

    public static void setRotationX(View iView, float iValue)
    {
        iView.setRotationX(iValue);
    }

    public static float getRotationY(View iView)
    {
        return iView.getRotationY();
    }

    public static void setRotationY(View iView, float iValue)
    {
        iView.setRotationY(iValue);
    }

    public static float getScaleX(View iView)
    {
        return iView.getScaleX();
    }

    public static void setScaleX(View iView, float iValue)
    {
        iView.setScaleX(iValue);
    }

    public static float getScaleY(View iView)
    {
        return iView.getScaleY();
    }

    public static void setScaleY(View iView, float iValue)
    {
        iView.setScaleY(iValue);
    }

    /**
     * Scroll offsets are whole pixels: the getters widen the int to float, while the setters take
     * an int.
     */
    public static float getScrollX(View iView)
    {
        return iView.getScrollX();
    }

    public static void setScrollX(View iView, int iValue)
    {
        iView.setScrollX(iValue);
    }

    public static float getScrollY(View iView)
    {
        return iView.getScrollY();
    }

    public static void setScrollY(View iView, int iValue)
    {
        iView.setScrollY(iValue);
    }

    public static float getTranslationX(View iView)
    {
        return iView.getTranslationX();
    }

    public static void setTranslationX(View iView, float iValue)
    {
        iView.setTranslationX(iValue);
    }

    public static float getTranslationY(View iView)
    {
        return iView.getTranslationY();
    }

    public static void setTranslationY(View iView, float iValue)
    {
        iView.setTranslationY(iValue);
    }

    /**
     * X is the left position plus translationX, so setX changes the translation and leaves the
     * layout position alone; Y works the same way.
     */
    public static float getX(View iView)
    {
        return iView.getX();
    }

    public static void setX(View iView, float iValue)
    {
        iView.setX(iValue);
    }

    public static float getY(View iView)
    {
        return iView.getY();
    }

    public static void setY(View iView, float iValue)
    {
        iView.setY(iValue);
    }

}
