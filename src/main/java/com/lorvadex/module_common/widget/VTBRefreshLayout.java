package com.lorvadex.module_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that also reports, when a touch ends, that its content is at the end.
 */
public class VTBRefreshLayout extends SwipeRefreshLayout {

    private OnLoadListener onLoadListener;

    public VTBRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The spinner is added first by the superclass, so the content is the last child.
        if (ev.getAction() == MotionEvent.ACTION_UP && onLoadListener != null) {
            View content = getChildAt(getChildCount() - 1);
            if (!content.canScrollVertically(1)) {
                onLoadListener.onLoad();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
