/*
 * Chainable description of one text segment: create sets the text, and setColor and setRunnable
 * return this so calls can be chained. An unset colour stays 0 and an unset runnable stays null,
 * and SpanUtils applies no span for either.
 */
package cn.com.iv.model;

import android.support.annotation.ColorRes;

/**
 * One piece of text for SpanUtils.setSpans: its colour resource (0 = none) and an optional click
 * action.
 */
public class SpanBean {

    private String text;
    @ColorRes
    private int color;
    private Runnable runnable;

    public static SpanBean create(String text) {
        SpanBean bean = new SpanBean();
        bean.text = text;
        return bean;
    }

    public SpanBean setColor(@ColorRes int color) {
        this.color = color;
        return this;
    }

    public SpanBean setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public Runnable getRunnable() {
        return runnable;
    }
}
