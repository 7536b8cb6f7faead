/*
 * Shrinks the shared game, hot and category lists to three entries each, then builds fresh
 * recommend, simulator and relaxed views on them. Their loading code therefore has to cope with
 * rows longer than the lists. The check reads the name on the third recommend tile, which must
 * come from the last remaining game.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.SelectedButtonHelper;
import com.sysatia.gamemarket.view.RecommendGameView;
import com.sysatia.gamemarket.view.RelaxedGameView;
import com.sysatia.gamemarket.view.SimulatorGameView;

import org.junit.Test;

import java.util.ArrayList;

public class RecommendTilesShortListsTest extends HomeScreenTest {

	@Test
	public void tilesFillFromListsShorterThanTheirRows() throws Exception {
		home();
		// The sublist is copied into a new ArrayList, so the shared list no longer depends on the
		// list it came from.
		Application.gameList = new ArrayList<>(Application.gameList.subList(0, 3));
		Application.hotGameList = new ArrayList(Application.hotGameList.subList(0, 3));
		Application.categoryList = new ArrayList(Application.categoryList.subList(0, 3));
		// Each view takes a handler, and this one is bound to the main looper.
		Handler handler = new Handler(Looper.getMainLooper());
		RecommendGameView recommend = new RecommendGameView(box.top(), new SelectedButtonHelper(), handler);
		recommend.loadImages();
		// The name is read only after both loadImages and refreshImages have run on the recommend
		// view.
		recommend.refreshImages();
		new SimulatorGameView(box.top(), new SelectedButtonHelper(), handler).loadIcons();
		new RelaxedGameView(box.top(), new SelectedButtonHelper(), handler).loadIcons();
		assertEquals(Application.gameList.get(2).getGameName(),
				((TextView) recommend.findViewById(R.id.view_remmondgame_app_img_text_id03)).getText().toString());
	}
}
