/*
 * Callbacks WvC uses to report finger movement and finished vertical swipes, true meaning upward.
 */
package com.privonex.fakescreen.customview;

public interface SwipeListener {

    void touchDown();

    void touch(boolean scrollUp);
}
