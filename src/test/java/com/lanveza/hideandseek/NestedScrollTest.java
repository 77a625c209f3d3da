/*
 * Drives NestedScrollingChildHelper with a view placed two levels below a recording Parent, with a
 * plain FrameLayout in between. The enabled test checks four things. A vertical start finds
 * Parent. Scroll, pre-scroll and fling calls reach Parent with their values. The results come from
 * Parent. Stop ends the link. The disabled test checks that nothing reaches Parent at all.
 */
package com.lanveza.hideandseek;

import static org.junit.Assert.*;

import android.support.v4.g.NestedScrollingChildHelper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollTest {

    //Accepts vertical nested scrolls, takes half of each pre-scroll and notes every call
    static class Parent extends FrameLayout {
        final List<String> calls = new ArrayList<>();

        Parent() { super(RuntimeEnvironment.getApplication()); }
        /**
         * Refusing horizontal makes the helper walk past Parent to a null parent and give false.
         */
        @Override public boolean onStartNestedScroll(View child, View target, int axes) { calls.add("start"); return axes == SCROLL_AXIS_VERTICAL; }
        @Override public void onNestedScrollAccepted(View child, View target, int axes) { calls.add("accepted"); }
        @Override public void onNestedScroll(View target, int dxC, int dyC, int dxU, int dyU) { calls.add("scroll " + dyC + " " + dyU); }
        /**
         * Taking dy / 2 means a pre-scroll of 8 reports 4 consumed, so the dispatch returns true.
         */
        @Override public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) { calls.add("pre " + dy); consumed[1] = dy / 2; }
        @Override public boolean onNestedFling(View target, float vx, float vy, boolean consumed) { calls.add("fling " + vy); return true; }
        @Override public boolean onNestedPreFling(View target, float vx, float vy) { calls.add("prefling " + vy); return false; }
        @Override public void onStopNestedScroll(View target) { calls.add("stop"); }
    }

    private final Parent parent = new Parent();
    private final View view = new View(RuntimeEnvironment.getApplication());

    public NestedScrollTest() {
        FrameLayout middle = new FrameLayout(RuntimeEnvironment.getApplication());
        // middle refuses by default, so a start must walk past it to reach Parent.
        parent.addView(middle);
        middle.addView(view);
    }

    @Test
    public void enabledItHandsScrollsToTheNearestAcceptingAncestorUntilStopped() {
        NestedScrollingChildHelper helper = new NestedScrollingChildHelper(view);
        helper.a(true);
        // The refused horizontal start still logs "start", which is why the list opens with two of
        // them.
        assertFalse(helper.b(View.SCROLL_AXIS_HORIZONTAL));
        assertTrue(helper.b(View.SCROLL_AXIS_VERTICAL));
        assertTrue(helper.a(0, 10, 0, 5, null));
        int[] consumed = new int[2];
        assertTrue(helper.a(0, 8, consumed, null));
        assertEquals(4, consumed[1]);
        // Each fling call returns what Parent returns: true for fling, false for pre-fling.
        assertTrue(helper.a(0f, 30f, false));
        assertFalse(helper.a(0f, 30f));
        helper.c();
        assertFalse(helper.b());
        // After c() the slot is empty, so the scroll dispatch returns false and logs nothing.
        assertFalse(helper.a(0, 10, 0, 5, null));
        assertEquals(Arrays.asList("start", "start", "accepted", "scroll 10 5", "pre 8", "fling 30.0", "prefling 30.0", "stop"), parent.calls);
    }

    @Test
    public void disabledItDoesNothing() {
        NestedScrollingChildHelper helper = new NestedScrollingChildHelper(view);
        // The helper is never enabled, so not even onStartNestedScroll is reached.
        assertFalse(helper.b(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.a(0, 10, 0, 5, null));
        assertFalse(helper.a(0f, 30f, false));
        assertTrue(parent.calls.isEmpty());
    }
}
