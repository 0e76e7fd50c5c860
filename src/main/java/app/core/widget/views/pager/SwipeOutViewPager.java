package app.core.widget.views.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that reports a drag past its first or last page while the detecting page is shown.
 */
public class SwipeOutViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }

    public OnSwipeOutListener swipeOutListener;
    public int detectingPage;
    public float downX;

    public SwipeOutViewPager(Context context) {
        super(context);
    }

    public SwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetectingPage(int page) {
        this.detectingPage = page;
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && swipeOutListener != null
                && getCurrentItem() == detectingPage) {
            // A drag toward a side the pager cannot scroll to any more is a swipe out.
            float dx = event.getX() - downX;
            if (dx > 0 && !canScrollHorizontally(-1)) {
                swipeOutListener.onSwipeOutAtStart();
            } else if (dx < 0 && !canScrollHorizontally(1)) {
                swipeOutListener.onSwipeOutAtEnd();
            }
        }
        return super.onTouchEvent(event);
    }
}
