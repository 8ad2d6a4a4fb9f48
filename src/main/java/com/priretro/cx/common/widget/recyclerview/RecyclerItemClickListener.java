/*
 * Turns touches on a RecyclerView into item click and long-press callbacks through a
 * GestureDetector, without taking any events away from the list. onInterceptTouchEvent records the
 * child under each event and feeds the event to the detector. The detector then calls
 * onSingleTapUp or onLongPress here, which report the recorded child and its adapter position.
 */
package com.priretro.cx.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemClickListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;

    private RecyclerView recyclerView;
    private View childView;

    public RecyclerItemClickListener(Context context) {
        this.gestureDetector = new GestureDetector(context.getApplicationContext(),this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.recyclerView=rv;
        childView=recyclerView.findChildViewUnder(e.getX(),e.getY());
        gestureDetector.onTouchEvent(e);
        // Returning false leaves every event with RecyclerView, so scrolling and child clicks keep
        // working and onTouchEvent is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // empty
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //empty
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The child is the one under the most recent event, the finger lifting, so taps on empty
        // space report nothing.
        if (childView!=null){
            onItemClick(childView,recyclerView.getChildAdapterPosition(childView));
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (childView != null) {
            onItemLongPress(childView,recyclerView.getChildAdapterPosition(childView));
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle long presses.
     */
    public void onItemLongPress(View childView,int position){

    }

    public abstract void onItemClick(View view,int position);
}
