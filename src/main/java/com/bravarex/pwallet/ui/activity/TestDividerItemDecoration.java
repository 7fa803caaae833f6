/*
 * Adds a right inset to RecyclerView items at 1-based positions that are divisible by 3 but not by
 * 6, which are 3, 9, 15 and so on. The inset width is measured from the laid-out views and stored
 * once in offset.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TestDividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Starts at 0 and is set only once, to the first nonzero width measured.
     */
    int offset ;

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, for example 34 dp at density 2.75 gives 93.5 +
        // 0.5, which is 94.
        return (int) (dp * scale + 0.5f);
    }
    @Override
    public void getItemOffsets(final Rect outRect, final View child, final RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, child, parent, state);
        // Shifts to 1-based numbering; a detached child reports -1, which becomes 0 and is
        // excluded because 0 % 6 == 0.
        int position = parent.getChildAdapterPosition(child)+1;
        if(position%3==0&&position%6!=0){
            // the offset is computed after layout and applied on the next pass
            child.post(new Runnable() {
                @Override
                public void run() {
                    // Example: parent right 1080, child right 360 and 34 dp = 94 px give 1080 −
                    // 720 − 94 = 266.
                    int newOffset=parent.getRight() - child.getRight()*2 - dpToPx(child.getContext(),34);
                    if(offset==0&&newOffset!=0){
                        offset=newOffset;
                        parent.invalidateItemDecorations();
                    }
                }
            });

            // On the first pass this is still 0; the inset appears after invalidateItemDecorations
            // triggers another layout.
            outRect.right = offset;
        }
    }
}
