/*
 * A button that shows two-character labels with a space between the two characters.
 */
package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

//两个字的文字中间插入空格
public class WordSpaceButton extends AppCompatButton {
    public WordSpaceButton(Context context) {
        super(context);
    }

    public WordSpaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordSpaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
       // For two-character text, the first draw only calls setText and skips super.onDraw; for
       // example "OK" becomes "O K". setText schedules another layout and draw, and by then the
       // text has three characters, so it is drawn normally. Any later two-character text is
       // spaced the same way.
       if(getText().toString().length()==2) {
           String temp = getText().toString();
           setText(temp.charAt(0) + " " + temp.charAt(1));
       }else{
           super.onDraw(canvas);
       }
    }
}
