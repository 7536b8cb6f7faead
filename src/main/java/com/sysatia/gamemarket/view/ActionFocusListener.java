/*
 * Gives GameActionLayout tiles their focus behavior, using the same tag scheme as
 * ActionClickListener: a tile's tag minus frames.length indexes appTexts, so with six frames tag 8
 * maps to appTexts[2]. Message 100 acts as a debounce and reaches the layout's handler only for a
 * tile that keeps focus.
 */
package com.sysatia.gamemarket.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;

import com.sysatia.gamemarket.util.AnimationHelper;

class ActionFocusListener
  implements View.OnFocusChangeListener
{
  final GameActionLayout layout;

  ActionFocusListener(GameActionLayout layout)
  {
    this.layout = layout;
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onFocusChange(View view, boolean hasFocus)
  {
    // index into the app texts; negative for the first row of frames
    int i = ((Integer)view.getTag()).intValue() - layout.frames.length;
    Message message;
    if (hasFocus)
    {
      // On focus gain the tile is highlighted, and message 100 carrying the view is posted after
      // 200 ms.
      AnimationHelper.highlightView(layout.context, view, null, true);
      message = Message.obtain();
      message.obj = view;
      message.what = 100;
      layout.handler.sendMessageDelayed(message, 200L);
    }
    else
    {
      AnimationHelper.focusView(layout.context, view, null);
      // On focus loss the pending 100 is removed, so a tile passed in under 200 ms never sends it.
      // An app tile also hides its text.
      layout.handler.removeMessages(100);
      // The bounds check skips first-row tiles, whose index is negative, and any tag past the end
      // of appTexts.
      if ((i >= 0) && (i < layout.appTexts.length))
        layout.appTexts[i].setVisibility(View.INVISIBLE);
    }
  }
}
