/*
 * Builds a panel of eight game tiles and six app tiles from an inflated layout and fills them from
 * Application.hotGameList and Application.newGameList. initViews tags game frames 0 to 7 and app
 * frames 8 to 13, and gives every frame a SimulatorClickListener and the shared
 * SimulatorFocusListener, which read those tags. loadIcons prefers a cached icon file and
 * otherwise fetches the URL, letting a callback fill the same slot. recycleBitmaps frees what
 * bitmaps holds.
 */
package com.sysatia.gamemarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.SelectedButtonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SimulatorGameView
        extends RelativeLayout {
    /**
     * Bitmaps to free in recycleBitmaps; for game tiles only cache hits are added here, while app
     * tiles add every cache read, nulls included.
     */
    ArrayList bitmaps = new ArrayList();
    Context context;
    /**
     * The length 8 fixes where app frame tags start and what SimulatorFocusListener subtracts.
     */
    public FrameLayout[] gameFrames = new FrameLayout[8];
    ImageView[] gameIcons = new ImageView[8];
    public FrameLayout[] appFrames = new FrameLayout[6];
    ImageView[] appIcons = new ImageView[6];
    TextView[] appTitles = new TextView[6];
    /**
     * One instance serves all fourteen frames; it reads handler only when focus changes, after the
     * constructor has stored it.
     */
    public OnFocusChangeListener focusListener = new SimulatorFocusListener(this);
    Handler handler;
    /**
     * Set only when hotGameList has entries; once set, loadIcons does nothing.
     */
    private boolean loaded = false;

    /**
     * selectedButtonHelper is not kept.
     */
    public SimulatorGameView(Context context, SelectedButtonHelper selectedButtonHelper, Handler handler) {
        super(context);
        this.handler = handler;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated without a parent and added as this view's only child, so the
        // findViewById calls below search it.
        addView(LayoutInflater.from(this.context).inflate(R.layout.view_simulator, null));
        this.gameFrames[0] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid01));
        this.gameFrames[1] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid02));
        this.gameFrames[2] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid03));
        this.gameFrames[3] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid04));
        this.gameFrames[4] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid05));
        this.gameFrames[5] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid06));
        this.gameFrames[6] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid07));
        this.gameFrames[7] = ((FrameLayout) findViewById(R.id.view_emulatorgame_frameid08));
        this.gameIcons[0] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id01));
        this.gameIcons[1] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id02));
        this.gameIcons[2] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id03));
        this.gameIcons[3] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id04));
        this.gameIcons[4] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id05));
        this.gameIcons[5] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id06));
        this.gameIcons[6] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id07));
        this.gameIcons[7] = ((ImageView) findViewById(R.id.view_emulatorgame_img_id08));
        int i = 0;
        while (i < this.gameFrames.length) {
            // The tag equals the frame's index in gameFrames and in hotGameList.
            this.gameFrames[i].setTag(Integer.valueOf(i));
            this.gameFrames[i].setFocusable(true);
            this.gameFrames[i].setFocusableInTouchMode(true);
            // Each frame gets a fresh click listener bound to this view.
            this.gameFrames[i].setOnClickListener(new SimulatorClickListener(this));
            this.gameFrames[i].setOnFocusChangeListener(this.focusListener);
            i += 1;
        }
        this.appFrames[0] = ((FrameLayout) findViewById(R.id.view_emulatorgame_app_frameid01));
        this.appFrames[1] = ((FrameLayout) findViewById(R.id.view_emulatorgame_app_frameid02));
        this.appFrames[2] = ((FrameLayout) findViewById(R.id.view_emulatorgame_app_frameid03));
        this.appFrames[3] = ((FrameLayout) findViewById(R.id.view_emulatorgame_app_frameid04));
        this.appFrames[4] = ((FrameLayout) findViewById(R.id.view_emulatorgame_app_frameid05));
        this.appFrames[5] = ((FrameLayout) findViewById(R.id.view_emulatorgame_app_frameid06));
        this.appIcons[0] = ((ImageView) findViewById(R.id.view_emulatorgame_app_img_id01));
        this.appIcons[1] = ((ImageView) findViewById(R.id.view_emulatorgame_app_img_id02));
        this.appIcons[2] = ((ImageView) findViewById(R.id.view_emulatorgame_app_img_id03));
        this.appIcons[3] = ((ImageView) findViewById(R.id.view_emulatorgame_app_img_id04));
        this.appIcons[4] = ((ImageView) findViewById(R.id.view_emulatorgame_app_img_id05));
        this.appIcons[5] = ((ImageView) findViewById(R.id.view_emulatorgame_app_img_id06));
        i = 0;
        // App frame tags continue after the game frame indices
        while (i < this.appFrames.length) {
            // Tags run from 8 to 13 here, so app frame 2 carries tag 10.
            this.appFrames[i].setTag(Integer.valueOf(this.gameFrames.length + i));
            this.appFrames[i].setFocusable(true);
            this.appFrames[i].setFocusableInTouchMode(true);
            this.appFrames[i].setOnClickListener(new SimulatorClickListener(this));
            this.appFrames[i].setOnFocusChangeListener(this.focusListener);
            i += 1;
        }
        this.appTitles[0] = ((TextView) findViewById(R.id.view_emulatorgame_app_img_text_id01));
        this.appTitles[1] = ((TextView) findViewById(R.id.view_emulatorgame_app_img_text_id02));
        this.appTitles[2] = ((TextView) findViewById(R.id.view_emulatorgame_app_img_text_id03));
        this.appTitles[3] = ((TextView) findViewById(R.id.view_emulatorgame_app_img_text_id04));
        this.appTitles[4] = ((TextView) findViewById(R.id.view_emulatorgame_app_img_text_id05));
        this.appTitles[5] = ((TextView) findViewById(R.id.view_emulatorgame_app_img_text_id06));
    }

    public void loadIcons() {
        int i;
        if (!this.loaded) {
            // While hotGameList is empty nothing is marked loaded, so the guard stays open and a
            // later call runs both passes again.
            if (Application.hotGameList.size() != 0) {
                this.loaded = true;
                i = 0;
                // Reads hotGameList entries 0 to 7 as far as the list goes.
                while (i < this.gameIcons.length && i < Application.hotGameList.size()) {
                    // Entries of hotGameList are cast to GameTypeBean and their type icon URL is
                    // used; an entry of another type throws ClassCastException.
                    String iconUrl = ((GameTypeBean) Application.hotGameList.get(i)).getTypeIcon();
                    String path = FileUtil.getCachePath(iconUrl);
                    File iconFile = new File(path);
                    Bitmap iconBitmap = BitmapLoader.loadFileBitmap(this.context, iconFile);
                    // A cached file counts only if it exists and decodes to a non-null bitmap.
                    if ((iconFile.exists()) && (iconBitmap != null)) {
                        this.gameIcons[i].setImageBitmap(iconBitmap);
                        this.bitmaps.add(iconBitmap);
                    } else {
                        // On a miss the icon is fetched, and SimulatorIconCallback receives slot i.
                        new ImageLoader().loadImage(this.context, iconUrl, new SimulatorIconCallback(this, i));
                    }
                    i += 1;
                }
            }
            if (Application.newGameList.size() != 0) {
                i = 0;
                // All six app slots are visited but only those below newGameList's size are
                // filled; with three new games, slots 3 to 5 keep the layout's content.
                while (i < this.appIcons.length) {
                    if (i < Application.newGameList.size()) {
                        this.appTitles[i].setText(((GameInfoBean) Application.newGameList.get(i)).getGameName());
                        // The app tile's icon URL is the entry's getGameRating value.
                        String iconUrl = ((GameInfoBean) Application.newGameList.get(i)).getGameRating();
                        String path = FileUtil.getCachePath(iconUrl);
                        File iconFile = new File(path);
                        Bitmap iconBitmap = BitmapLoader.loadFileBitmap(this.context, iconFile);
                        // Added before the check, so nulls from failed reads end up in bitmaps.
                        this.bitmaps.add(iconBitmap);
                        if ((iconFile.exists()) && (iconBitmap != null)) {
                            this.appIcons[i].setImageBitmap(iconBitmap);
                        } else {
                            // A fetched app icon reaches slot i through SimulatorAppIconCallback.
                            new ImageLoader().loadImage(this.context, iconUrl, new SimulatorAppIconCallback(this, i));
                        }
                    }
                    i += 1;
                }
            }
            // Runs on every call that finds loaded false, including calls where both lists are
            // empty.
            System.gc();
        }
    }

    /**
     * Recycles each non-null bitmap in the list; icons still showing them must not be drawn
     * afterwards.
     */
    public void recycleBitmaps() {
        Iterator iterator = this.bitmaps.iterator();
        while (iterator.hasNext()) {
            Bitmap bitmap = (Bitmap) iterator.next();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // Only asks the runtime to collect; it does not block until memory is freed.
        System.gc();
    }
}
