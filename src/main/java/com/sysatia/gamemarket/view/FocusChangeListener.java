package com.sysatia.gamemarket.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;

class FocusChangeListener
  implements View.OnFocusChangeListener
{
  final GameActionLayout layout;

  FocusChangeListener(GameActionLayout paramGameActionLayout)
  {
    this.layout = paramGameActionLayout;
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // index into the app texts; negative for the first row of frames
    int i = ((Integer)paramView.getTag()).intValue() - layout.frames.length;
    Message localMessage;
    if (paramBoolean)
    {
      // On focus gain the tile is highlighted, and message 100 carrying the view is posted after
      // 200 ms.
      com.sysatia.gamemarket.util.AnimationHelper.highlightView(layout.context, paramView, null, true);
      localMessage = Message.obtain();
      localMessage.obj = paramView;
      localMessage.what = 100;
      layout.handler.sendMessageDelayed(localMessage, 200L);
    }
    else
    {
      com.sysatia.gamemarket.util.AnimationHelper.focusView(layout.context, paramView, null);
      // On focus loss the pending 100 is removed, so a tile passed in under 200 ms never sends it.
      // An app tile also hides its text, since 4 is INVISIBLE.
      layout.handler.removeMessages(100);
      if ((i >= 0) && (i < layout.appTexts.length))
        layout.appTexts[i].setVisibility(4);
    }
  }
}
