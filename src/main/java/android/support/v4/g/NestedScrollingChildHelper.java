/*
 * Keeps track of the nested-scroll parents for one view and forwards that view's scroll,
 * pre-scroll and fling events to them through ViewParentCompat. There are two parent slots, one
 * per scroll type: type 0 lives in field a and type 1 in field b. They are read through d(type)
 * and written through a(type, parent), and any other type reads as null and stores nothing. A
 * scroll starts with a(flags, type), which finds and records the ancestor that accepts it;
 * dispatch calls then reach that parent, and c(type) notifies it and clears the slot. Each
 * dispatch returns false while the flag d is off or no parent is recorded for the type.
 */
package android.support.v4.g;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper
{
    /**
     * Enabled flag, written only by a(boolean) and read through a(); all dispatch methods and the
     * ancestor walk check it first.
     */
    private boolean d;
    /**
     * Parent that accepted the type-1 scroll, or null when none is active.
     */
    private ViewParent b;
    /**
     * Parent that accepted the type-0 scroll, or null when none is active; flings always use this
     * slot.
     */
    private ViewParent a;
    /**
     * View whose events are dispatched; its getParent() is where the ancestor walk starts.
     */
    private final View c;
    /**
     * Scratch pair created on first use when a pre-scroll caller passes no consumed array, then
     * reused and overwritten on each such call.
     */
    private int[] e;

    public NestedScrollingChildHelper(View view)
    {
        this.c = view;
    }

    /**
     * When the helper is already enabled, stopNestedScroll runs on the view before the flag is replaced, even
     * if the new value is also true.
     */
    public void a(boolean enabled)
    {
        if (this.d) {
            ViewCompat.stopNestedScroll(this.c);
        }
        this.d = enabled;
    }

    public boolean a()
    {
        return this.d;
    }

    /**
     * Same as a(0): checks only the type-0 slot.
     */
    public boolean b()
    {
        return a(0);
    }

    /**
     * Looks only at the stored parent and ignores the enabled flag; a type other than 0 or 1
     * always gives false.
     */
    public boolean a(int type)
    {
        return d(type) != null;
    }

    /**
     * Starts a type-0 scroll.
     */
    public boolean b(int flags)
    {
        return a(flags, 0);
    }

    /**
     * Returns true at once if this type already has a parent. Otherwise it walks up the ancestors
     * and stops at the first one that onStartNestedScroll accepts. When disabled it returns false without walking.
     */
    public boolean a(int flags, int type)
    {
        if (a(type)) {
            return true;
        }
        if (a())
        {
            ViewParent parent = this.c.getParent();
            // child is the direct child of parent on the path from c upward, and is passed as the
            // child argument while c is always passed as the target.
            View child = this.c;
            for (;;)
            {
                if (parent == null) {
                    return false;
                }
                if (ViewParentCompat.onStartNestedScroll(parent, child, this.c, flags, type))
                {
                    // The parent is recorded before onNestedScrollAccepted runs, so d(type) already returns it during
                    // that call.
                    a(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, child, this.c, flags, type);
                    return true;
                }
                // A parent that is not a View leaves child unchanged. For example, if V sits in P1
                // inside P2 and P1 declines, P2 is asked next with child P1 and target V.
                if ((parent instanceof View)) {
                    child = (View)parent;
                }
                parent = parent.getParent();
            }
        }
        return false;
    }

    public void c()
    {
        c(0);
    }

    /**
     * Does nothing when no parent is recorded for the type; otherwise the parent is told to stop
     * before the slot is cleared.
     */
    public void c(int type)
    {
        ViewParent parent = d(type);
        if (parent != null)
        {
            ViewParentCompat.onStopNestedScroll(parent, this.c, type);
            a(type, null);
        }
    }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
    {
        return a(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    /**
     * Returns true when a parent exists and any of the four deltas is non-zero. offsetInWindow
     * then holds how far c moved in the window while the parent handled the scroll; for example, a
     * position of (100,300) before and (100,260) after gives (0,-40).
     */
    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type)
    {
        boolean result = false;
        if (a())
        {
            ViewParent parent = d(type);
            if (parent == null) {
                return false;
            }
            // When all four deltas are zero the parent is not called and the offset is reported as
            // (0,0).
            if ((dxConsumed != 0) || (dyConsumed != 0) || (dxUnconsumed != 0) || (dyUnconsumed != 0))
            {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null)
                {
                    this.c.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                ViewParentCompat.onNestedScroll(parent, this.c, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                if (offsetInWindow != null)
                {
                    this.c.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                result = true;
            }
            else if (offsetInWindow != null)
            {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return result;
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return a(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow, int type)
    {
        boolean result = false;
        if (a())
        {
            ViewParent parent = d(type);
            if (parent == null) {
                return false;
            }
            if ((dx != 0) || (dy != 0))
            {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null)
                {
                    this.c.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                // A null consumed array falls back to e, so the caller cannot read what the parent
                // consumed.
                if (consumed == null)
                {
                    if (this.e == null) {
                        this.e = new int[2];
                    }
                    consumed = this.e;
                }
                // Zeroed before the call so that only what the parent writes counts toward the
                // result.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, this.c, dx, dy, consumed, type);
                if (offsetInWindow != null)
                {
                    this.c.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // True only if the parent consumed some distance; for example, dy=30 with the
                // parent taking 10 leaves consumed[1]=10 and gives true.
                result = (consumed[0] != 0) || (consumed[1] != 0);
            }
            else if (offsetInWindow != null)
            {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return result;
    }

    /**
     * The fling is offered to the type-0 parent only; consumed tells the parent whether the child
     * itself used the fling.
     */
    public boolean a(float velocityX, float velocityY, boolean consumed)
    {
        if (a())
        {
            ViewParent parent = d(0);
            if (parent != null) {
                return ViewParentCompat.onNestedFling(parent, this.c, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public boolean a(float velocityX, float velocityY)
    {
        if (a())
        {
            ViewParent parent = d(0);
            if (parent != null) {
                return ViewParentCompat.onNestedPreFling(parent, this.c, velocityX, velocityY);
            }
        }
        return false;
    }

    /**
     * Maps 0 to a and 1 to b; any other type gives null.
     */
    private ViewParent d(int type)
    {
        switch (type)
        {
            case 0:
                return this.a;
            case 1:
                return this.b;
        }
        return null;
    }

    /**
     * Writes nothing for types other than 0 and 1, so a(type) for such a type stays false even
     * after a start call returned true.
     */
    private void a(int type, ViewParent parent)
    {
        switch (type)
        {
            case 0:
                this.a = parent;
                break;
            case 1:
                this.b = parent;
        }
    }
}
