/*
 * Declares four read-only getters; implementations decide how the values are held.
 */
package com.solrotec.rzgt.rzgt.app.Activity.news;

/**
 * 新闻栏目（频道）：编号、名称、排序和是否选中
 */
public interface ChannelItem {
    int getId();

    String getName();

    int getOrderId();

    int getSelected();
}
