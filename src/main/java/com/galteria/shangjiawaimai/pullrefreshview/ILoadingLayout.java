/*
 * Contract for a pull-to-refresh header or footer, letting its owning view read and set the
 * layout's state, report pull progress, and get its size through getContentSize.
 */
package com.galteria.shangjiawaimai.pullrefreshview;

/**
 * 接口类, 定义了加载布局的功能函数
 */
public interface ILoadingLayout {

    /**
     * 获取刷新控件当前的状态
     */
    public State getState();

    /**
     * 设置刷新控件当前的状态
     */
    public void setState(final State state);

    /**
     * 刷新时的进度回调
     */
    public void onPull(float value);

    /**
     * 获取刷新头底层大小
     */
    public int getContentSize();

    public enum State {

        /**
         * 默认状态
         */
        NONE,

        /**
         * 复位
         */
        RESET,
        /**
         * 下拉刷新状态
         */
        PULL_TO_REFRESH,
        /**
         * 拉动释放刷新
         */
        RELEASE_TO_REFRESH,
        /**
         * 刷新中
         */
        REFRESHING,
        /**
         * 加载中
         */
        @Deprecated
        LOADING,
        /**
         * 无更多数据
         */
        NO_MORE_DATA
    }
}
