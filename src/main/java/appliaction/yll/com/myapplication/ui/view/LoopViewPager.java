/*
 * Positions pass through LoopAdapter both ways: toInner turns a real page into a ViewPager
 * position and toReal turns it back. The single internal page change listener, installed by init,
 * translates each callback before handing it to outerListener. It also makes the jump off a copy
 * once scrolling is idle. Moves that work on inner positions call LoopViewPager.super directly to
 * bypass the real-page setCurrentItem override. Timer state is the autoAdvance flag plus the one
 * posted advanceTask, and removeCallbacks before each post keeps it single.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless, auto-advancing banner. The adapter given to setAdapter is wrapped with one extra page
 * at each end (a copy of the last page before the first and of the first after the last); when the
 * pager comes to rest on a copy it jumps without animation to the real page. The wrapped adapter
 * and the page change listener only ever see real positions, 0 to getCount() - 1. The pages
 * advance every few seconds from setAdapter on, pause while touched, and stop with
 * stopImageTimerTask.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Milliseconds between automatic advances; also the delay after setAdapter or after a touch is
     * released.
     */
    private static final long INTERVAL = 4000;
    private LoopAdapter loopAdapter;
    private OnPageChangeListener outerListener;
    /**
     * Last real page sent to onPageSelected, used to drop the repeat selection caused by a jump
     * off a copy.
     */
    private int lastReported = -1;
    /**
     * True between startImageTimerTask and stopImageTimerTask; a touch release resumes the timer
     * only while it is set.
     */
    private boolean autoAdvance;

    private final Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            if (loopAdapter != null && loopAdapter.realCount() > 1) {
                // Moves one inner position, for example from the last real page onto the trailing
                // copy, where the idle handler then jumps. With one page or none it does not move,
                // but the task still reposts.
                LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerListener != null && loopAdapter != null) {
                    // Only the position is mapped; while scrolling over a copy the listener sees
                    // the real page that copy shows.
                    outerListener.onPageScrolled(loopAdapter.toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (loopAdapter == null) {
                    return;
                }
                int real = loopAdapter.toReal(position);
                // The jump from a copy to its real page selects the same real page again.
                if (outerListener != null && real != lastReported) {
                    outerListener.onPageSelected(real);
                }
                lastReported = real;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with 3 real pages (inner count 5): resting on inner 4 gives toReal 0 and
                // a jump to inner 1; resting on inner 0 gives toReal 2 and a jump to inner 3.
                if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.realCount() > 1) {
                    int current = LoopViewPager.super.getCurrentItem();
                    if (current == 0 || current == loopAdapter.getCount() - 1) {
                        // No animation, so the page content does not visibly change. The jump
                        // selects the same real page again, which lastReported filters out.
                        LoopViewPager.super.setCurrentItem(loopAdapter.toInner(loopAdapter.toReal(current)), false);
                    }
                }
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Stops the old adapter's timer before the new one takes over.
        stopImageTimerTask();
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Marks real page 0 as already reported, so the move to it below does not reach the outer
        // listener as a new selection.
        lastReported = 0;
        if (loopAdapter != null) {
            // With two or more pages inner 1 is the first real page; with one or none toInner
            // leaves 0 as it is.
            super.setCurrentItem(loopAdapter.toInner(0), false);
            startImageTimerTask();
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Kept here instead of being registered with ViewPager, so the listener only ever receives
        // translated positions.
        outerListener = listener;
    }

    /** Shows the real page item (callers count pages as the wrapped adapter does). */
    @Override
    public void setCurrentItem(int item) {
        // Always animated; with no adapter set the item is passed through unmapped.
        super.setCurrentItem(loopAdapter == null ? item : loopAdapter.toInner(item), true);
    }

    private void startImageTimerTask() {
        autoAdvance = true;
        removeCallbacks(advanceTask);
        postDelayed(advanceTask, INTERVAL);
    }

    public void stopImageTimerTask() {
        autoAdvance = false;
        removeCallbacks(advanceTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch only removes the pending task and leaves autoAdvance set, so the release
            // below restarts a full INTERVAL.
            removeCallbacks(advanceTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && loopAdapter != null && autoAdvance) {
            startImageTimerTask();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Maps the extra end pages onto the real adapter's pages. */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's data changes on, so getCount and the copies are
            // recomputed.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int realCount() {
            return adapter.getCount();
        }

        int toReal(int position) {
            int count = realCount();
            // With one page or none there are no copies, so positions map straight through.
            if (count <= 1) {
                return position;
            }
            // Example with count 3: inner 0 gives 2, inner 1 to 3 give 0 to 2, inner 4 gives 0.
            // Adding count before the second % handles Java's negative remainder for inner 0.
            return ((position - 1) % count + count) % count;
        }

        int toInner(int real) {
            return realCount() <= 1 ? real : real + 1;
        }

        @Override
        public int getCount() {
            int count = realCount();
            // Two extra positions, one copy at each end.
            return count <= 1 ? count : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects come from the wrapped adapter unchanged, so the check is delegated as
            // is.
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
