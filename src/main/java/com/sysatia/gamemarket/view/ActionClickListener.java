/*
 * Turns a click on a GameActionLayout tile into a screen launch. It reads the tile's Integer tag
 * and compares it with the length of the layout's frames array to choose between a game list over
 * Application.searchList and game details from Application.downloadList.
 */
package com.sysatia.gamemarket.view;

import android.view.View;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ToastUtil;

public class ActionClickListener
  implements View.OnClickListener
{
  final GameActionLayout layout;

  public ActionClickListener(GameActionLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void onClick(View view)
  {
    boolean networkAvailable = HttpRequest.isNetworkAvailable(layout.context);
    if (!networkAvailable)
    {
      ToastUtil.showMediumToast(layout.context, "获取数据失败!");
    }
    else
    {
      // Tags 0–5 open searchList at that index. Tags 6–11 open downloadList game info at the tag
      // minus six, so tag 8 gives item 2. Without a network only a toast is shown.
      int position = (Integer) view.getTag();
      // Every tile's tag must be a non-null Integer, or the unboxing above throws.
      if (position >= layout.frames.length)
      {
        ActivityLauncher.startGameInfo(this.layout.context, position
            - layout.frames.length, Application.downloadList);
      }
      else
      {
        ActivityLauncher.startGameList(layout.context, position, Application.searchList);
      }
    }
  }
}
