package com.dorvivan.yijianbao.ui.adapter;

/**
 * Row type of the sample MyBaseAdapter; it carries nothing.
 */
public class Bean {
}
