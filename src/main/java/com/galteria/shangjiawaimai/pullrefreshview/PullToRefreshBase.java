/*
 * Adds pull-down refresh and pull-up loading around a refreshable child. onInterceptTouchEvent
 * decides from the drag direction, and from isReadyForPullDown or isReadyForPullUp, whether a
 * gesture becomes a pull. onTouchEvent turns the finger distance into the header or footer height
 * through pull. release either collapses that end or starts a refresh and calls the listener. A
 * started refresh blocks new pulls until the owner calls onPullDownRefreshComplete or
 * onPullUpRefreshComplete.
 */
package com.galteria.shangjiawaimai.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类：头部、可刷新的View、底部依次竖排。
 * 可刷新的View到顶时下拉、到底时上拉，拉过头部（底部）的高度再松开，就回调监听器。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新的监听器
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * 手指移动的距离与头部拉出的距离之比
     */
    private static final float OFFSET_RADIO = 2.0f;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    /**
     * The smallest drag in pixels that counts as a pull, so taps and small jitters still reach the
     * child view.
     */
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private float mDownY;
    /**
     * 正在拉动的头部或底部，没有拉动时为null
     */
    private LoadingLayout mPulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Runs inside this constructor, before the subclass's field initializers, so
        // implementations must not rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Header and footer start at zero height and grow only through pull; the refreshable view
        // has weight 1, so it fills the height they leave.
        addView(mHeaderLayout, LayoutParams.MATCH_PARENT, 0);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, LayoutParams.MATCH_PARENT, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View是否已到顶部
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新的View是否已到底部
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void onPullDownRefreshComplete() {
        pull(mHeaderLayout, 0);
        // pull with 0 collapses the end but sets no state, so the state is reset here, which ends
        // isRefreshing and allows the next pull.
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
    }

    public void onPullUpRefreshComplete() {
        pull(mFooterLayout, 0);
        mFooterLayout.setState(ILoadingLayout.State.RESET);
    }

    private boolean isRefreshing() {
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING
                || mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !isRefreshing()) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
                mPulling = mHeaderLayout;
            } else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
                mPulling = mFooterLayout;
            }
        }
        // Returning true takes over the gesture, and its remaining events come to onTouchEvent.
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claiming the down event when either direction is enabled keeps later moves
                // coming here when no child consumed the touch.
                return mPullRefreshEnabled || mPullLoadEnabled;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == null) {
                    onInterceptTouchEvent(ev);
                } else {
                    float distance = (ev.getY() - mDownY) / OFFSET_RADIO;
                    // The layout grows half as far as the finger moves: 150 px down gives a 75 px
                    // header. Moving back past the start clamps at 0, and the footer uses the
                    // upward distance.
                    pull(mPulling, (int) Math.max(0, mPulling == mHeaderLayout ? distance : -distance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != null) {
                    release(mPulling);
                    mPulling = null;
                    return true;
                }
        }
        return false;
    }

    private void pull(LoadingLayout layout, int height) {
        layout.getLayoutParams().height = height;
        layout.requestLayout();
        if (height > 0) {
            // At 60 dp and density 2, which is 120 px, a height of 90 gives 0.75 and
            // PULL_TO_REFRESH, while 120 or more gives RELEASE_TO_REFRESH.
            float value = height / (float) layout.getContentSize();
            layout.onPull(value);
            layout.setState(value >= 1 ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    /**
     * 松开：拉过了头部（底部）的高度就刷新，否则收回
     */
    private void release(LoadingLayout layout) {
        if (layout.getState() != ILoadingLayout.State.RELEASE_TO_REFRESH) {
            pull(layout, 0);
            layout.setState(ILoadingLayout.State.RESET);
            return;
        }
        pull(layout, layout.getContentSize());
        layout.setState(ILoadingLayout.State.REFRESHING);
        // Without a listener, the end stays REFRESHING until a completion method is called.
        if (mRefreshListener == null) {
            return;
        }
        if (layout == mHeaderLayout) {
            mRefreshListener.onPullDownToRefresh(this);
        } else {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * 头部和底部：显示当前的状态
     */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        private final boolean header;
        private State state = State.NONE;

        LoadingLayout(Context context, boolean header) {
            super(context);
            this.header = header;
            setGravity(Gravity.CENTER);
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public void setState(State state) {
            this.state = state;
            switch (state) {
                case PULL_TO_REFRESH:
                    setText(header ? "下拉刷新" : "上拉加载更多");
                    break;
                case RELEASE_TO_REFRESH:
                    setText(header ? "松开刷新" : "松开加载更多");
                    break;
                case REFRESHING:
                    setText(header ? "正在刷新..." : "正在加载...");
                    break;
                default:
                    setText("");
            }
        }

        @Override
        public void onPull(float value) {
            setAlpha(Math.min(1f, value));
        }

        @Override
        public int getContentSize() {
            // 60 dp in pixels for this screen: pull uses it as the height that arms a refresh, and
            // release as the height held while refreshing.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        }
    }
}
