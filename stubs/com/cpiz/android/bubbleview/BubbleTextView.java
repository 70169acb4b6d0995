// Stand-in for the bubble view library, which is not served: a plain TextView.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    /**
     * Bubble attributes in attrs are ignored, so no bubble is drawn.
     */
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
