/*
 * Watches touches passing through a layout and leaves interception to the parent class. It reports
 * every move and any finished swipe that is mostly vertical and at least 50 pixels long to a
 * SwipeListener, and clears the pending ServiceLock.pack on each new press.
 */
package com.privonex.fakescreen.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.privonex.fakescreen.service.ServiceLock;

// relative layout that reports vertical swipes to its listener
public class WvC extends RelativeLayout {

    private SwipeListener swipeListener;
    private int xTouch;
    private int yTouch;

    public WvC(Context context) {
        super(context);
    }

    public WvC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WvC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new press cancels any app launch still pending in ServiceLock.onPageScrolled.
                ServiceLock.pack = null;
                xTouch = (int) ev.getX();
                yTouch = (int) ev.getY();

                break;

            // vertical swipe up / down
            case MotionEvent.ACTION_UP:
                // Example: down at (100, 400), up at (110, 300) gives dx 10 < dy 100 and 100 >=
                // 50, and since 400 > 300 the finger moved up, so touch(true).
                if ((Math.abs(xTouch - ev.getX()) < Math.abs(yTouch - ev.getY()))) {
                    if (Math.abs(yTouch - ev.getY()) >= 50) {
                        if (yTouch > ev.getY()) {
                            swipeListener.touch(true);
                        } else {
                            swipeListener.touch(false);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Fires on every move event; the listener must be set before touches arrive.
                swipeListener.touchDown();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    // listener notified of touches
    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
