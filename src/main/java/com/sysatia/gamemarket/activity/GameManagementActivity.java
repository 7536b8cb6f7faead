/*
 * Drives a four-tab game management screen: installed games, downloads, updatable games and
 * install packages. Each tab switch clears one RelativeLayout grid, loads its data on a background
 * thread or from Application lists, and builds one inflated cell per item, setting ids, layout
 * rules and D-pad focus by index. Cells of the first three tabs keep their bars, labels and flags
 * in parallel lists indexed by position, so these are cleared and refilled together. Download and
 * package broadcasts update those cells. A ManagementDialog popup, gated by canRefresh, acts on
 * the cell at currentPosition, and top buttons switch meaning through string tags that
 * unstallOnclick dispatches on.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.api.GameTimer;
import com.sysatia.gamemarket.bean.DownloadItemBean;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.database.DownloadRecordDao;
import com.sysatia.gamemarket.database.GameStore;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.DensityUtil;
import com.sysatia.gamemarket.util.DownloadList;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.GameOperations;
import com.sysatia.gamemarket.util.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameManagementActivity extends FragmentActivity {
    
    /**
     * Set true by the start-all and update-all actions and false by pause-all and cancel-update;
     * applyBatchAction and sendPauseMessages branch on it.
     */
    private boolean allPaused;
    /**
     * Shared cursor read by the row builders, tempPath, cancelDownloadRecord and onDownloadToggle,
     * so callers assign it before each call; the loops in this class overwrite it for every
     * element.
     */
    GameInfoBean currentItem;
    /**
     * Holds a category button's view id; onFocusedButton reads it to pick which tab to open.
     */
    public int focusedButtonId;
    GameStore appStore;
    /**
     * While true, updateProgress forces bars to 0 and blanks the label; cancel-update sets it and
     * update-all clears it.
     */
    private boolean progressCleared;
    public View.OnFocusChangeListener categoryFocusListener = new TabFocusListener(this);
    Context context;
    String logTag = "GameManagementActivity";
    
    DownloadRecordDao downloadController;

    /**
     * Last popup built by showActionPopup; it stays non-null after dismiss, and onDownloadStopped
     * relies on that to reset the popup buttons.
     */
    ManagementDialog actionPopup;

    /**
     * Cell index the popup acts on; used to index downloadStates, progressLayouts, installLayouts
     * and downloadingApps.
     */
    int currentPosition;

    /**
     * 顶部操作按钮列表
     */
    FrameLayout[] topButtons = new FrameLayout[2];

    /**
     * 顶部操作按钮文字列表
     */
    private TextView[] topButtonTexts = new TextView[2];
    /**
     * Finished and dropped in onStart when set.
     */
    GameTimer pendingAction;
    private RelativeLayout rootLayout;
    private RelativeLayout listLayout;
    ProgressBar loadingBar = null;
    
    private ScrollView itemScrollView;
    private TextView countText;
    
    /**
     * Last percent reported for the cell at currentPosition; maybeRefreshWindow resets it to 0
     * before opening the popup.
     */
    int progressPercent;
    boolean hasChanged = false;
    /**
     * Grid id counters: nextViewId is the last id handed out, rowAnchorId the first cell of the
     * current row, lastViewId the previous cell and lastRowId the newest stacked row.
     * clearAllLists resets all four to the anchor's base id.
     */
    private int nextViewId = R.id.activity_gamemanagement_baseid;
    private int rowAnchorId = R.id.activity_gamemanagement_baseid;
    private int lastViewId = R.id.activity_gamemanagement_baseid;
    private int lastRowId = R.id.activity_gamemanagement_baseid;
    
    
    /**
     * Popup buttons whose string tags (pauseDownLoad, starDownLoad, delDownLoad2) steer
     * onDownloadToggle; Download flips the tag of index 0.
     */
    FrameLayout[] downloadButtons = new FrameLayout[3];
    ImageView[] downloadIcons = new ImageView[3];

    /**
     * Gate for maybeRefreshWindow: hideActionPopup clears it, and download broadcasts and
     * cancelDownloadRecord set it again, so the popup cannot reopen between a hide and the next
     * such event.
     */
    boolean canRefresh = true;
    /**
     * First cell of each three-cell grid row.
     */
    private ArrayList rowViews;
    private int activityType = 0;
    private boolean isBusy = false;
    private boolean isInstalling = false;
    private boolean updating = false;
    private ArrayList allApps = new ArrayList();
    /**
     * Refilled by addInstalledRow as cells are drawn; removeInstalledItem empties it after copying
     * the remaining games into installedSnapshot.
     */
    ArrayList installedApps = new ArrayList();
    /**
     * Games checked in batch-uninstall mode; uninstallSelected() acts only on entry 0.
     */
    ArrayList uninstallSelected = new ArrayList();
    /**
     * Check marks of installed cells, each tagged with its game's download url so findCheckView
     * can look one up.
     */
    private ArrayList checkViews = new ArrayList();
    /**
     * Update cells only: the progress panel and install panel of each cell, indexed like
     * downloadingApps.
     */
    private ArrayList progressLayouts = new ArrayList();
    private ArrayList installLayouts = new ArrayList();
    private TextView classifyText = null;
    boolean batchUninstallMode = false;
    private FrameLayout[] categoryButtons = new FrameLayout[4];
    TextView[] categoryTexts = new TextView[4];
    /**
     * 1 installed, 2 downloading, 3 updatable, 4 packages. It starts at -1, so the first switch to
     * any tab always loads.
     */
    int currentTab = -1;
    /**
     * List that showInstalledList draws cells from.
     */
    ArrayList installedSnapshot = new ArrayList();

    /**
     * Items of tab 2 and also of tab 3, since loadUpdatableApps copies Application.installedList
     * into it; every per-cell list below is indexed by position here.
     */
    ArrayList downloadingApps = new ArrayList();
    
    ArrayList progressBars = new ArrayList();
    ArrayList progressTexts = new ArrayList();
    ArrayList statusTexts = new ArrayList();

    /**
     * Position to Boolean: true means stopped or waiting and false means running, as setPaused and
     * toggleDownloadAt write it. Unboxing a missing key throws NullPointerException, so reads
     * without a null check rely on the row builder having put an entry for that index.
     */
    @SuppressLint("UseSparseArrays")
    Map downloadStates = new HashMap();
    /**
     * Update cells only: true when the full file exists or the url is in
     * Application.pendingUpdateList. allUpdate unboxes an entry for every index.
     */
    @SuppressLint("UseSparseArrays")
    private Map finishedStates = new HashMap();

    /**
     * DownloadItemBean entries shown on the package tab.
     */
    ArrayList deletableBundles = new ArrayList();
    private ArrayList deleteButtons = new ArrayList();
    /**
     * Bitmaps decoded synchronously from the icon cache, recycled in onDestroy; icons delivered
     * through ImageLoader callbacks are not added here.
     */
    ArrayList bitmaps = new ArrayList();

    /**
     * Receives what-codes 2, 3, 7 and 9 sent from this class and runs the Runnables posted below.
     */
    Handler handler = new ManagementHandler(this);
    /**
     * Registered by registerReceivers; onDestroy unregisters both receivers only when activityType
     * is 1.
     */
    private BroadcastReceiver packageReceiver = new ManagementPackageReceiver(this);
    private BroadcastReceiver downloadReceiver = new ManagementDownloadReceiver(this);

    
    /**
     * Empties the grid and re-adds a fixed-size anchor image carrying the base id, so the first
     * cell of any tab can be laid out below and left-aligned to it. Resetting the counters makes
     * new ids start again just above that id. Per-cell data lists are untouched; clearList handles
     * those.
     */
    final void clearAllLists() {
        listLayout.removeAllViews(); 
        rowViews.clear();
        ImageView anchor = new ImageView(context);
        RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20f),DensityUtil.dpToPx(context, 16f));
        anchorParams.leftMargin = DensityUtil.dpToPx(context, 20f);
        anchor.setLayoutParams(anchorParams);
        anchor.setId(R.id.activity_gamemanagement_baseid);
        listLayout.addView(anchor);
        nextViewId = R.id.activity_gamemanagement_baseid;
        rowAnchorId = R.id.activity_gamemanagement_baseid;
        lastViewId = R.id.activity_gamemanagement_baseid;
        lastRowId = R.id.activity_gamemanagement_baseid;
    }

    /**
     * Applies the chosen batch to every downloadingApps entry and does nothing while
     * downloadStates is empty, that is before any cells exist. With allPaused set, each game
     * installs from its finished file or is queued and started; otherwise each game's record,
     * partial file and queue entry are removed and the service is asked to pause it.
     */
    final void applyBatchAction() {
        String installFilePath;
        if (downloadStates.size() != 0) {
            if (allPaused) {
                for (int i = 0; i < downloadingApps.size(); i++) {
                    currentItem = (GameInfoBean) this.downloadingApps.get(i);
                    // The local file name is the url's last path segment, e.g. a/b/game.apk gives
                    // apkDir + game.apk; a url without '/' yields the whole url.
                    installFilePath = Application.apkDir + currentItem.getGameDownloadurl().substring(currentItem.getGameDownloadurl().lastIndexOf("/") + 1);
                    if (new File(installFilePath).exists()) {
                        AppUtils.installApk(Application.appContext, new File(installFilePath));
                    } else {
                        DownloadList.addDownload((GameInfoBean) this.downloadingApps.get(i));
                        DownloadServiceStarter.startDownload((GameInfoBean) this.downloadingApps.get(i));
                    }
                }
            } else if (!allPaused) {
                for (int i = 0; i < downloadingApps.size(); i++) {
                    // tempPath reads currentItem, so this assignment has to come before the temp
                    // file is deleted.
                    currentItem = (GameInfoBean) downloadingApps.get(i);
                    downloadController.deleteRecord(currentItem.getGameDownloadurl());
                    AppUtils.deleteApkFiles(tempPath() + ".temp");
                    DownloadList.removeDownload(currentItem.getGameDownloadurl());
                    DownloadServiceStarter.pauseDownload(currentItem);
                }
            }
        }
    }

    /**
     * Cancels any pending allStartRunnable and reposts it, so it runs once, 100 ms after the last
     * press; then flips the top button between "allstart" and "allpause" and relabels the cells.
     */
    private void toggleAllDownloads() {
        handler.removeCallbacks(allStartRunnable);
        handler.postDelayed(allStartRunnable, 100L);
        if (topButtons[0].getTag().equals("allstart")) {
            topButtons[0].setTag("allpause");
            topButtonTexts[0].setText(context.getText(R.string.activity_gamemanagement_text_allpause));
            for (int i = 0; i < downloadingApps.size(); i++) {
                // Every cell is marked stopped. Cells from index 2 on show the waiting text and
                // the first two are blanked, e.g. with four downloads cells 2 and 3 read waitdown.
                downloadStates.put(i, true);
                if (i > 1) {
                    ((TextView) statusTexts.get(i)).setText(context.getText(R.string.waitdown));
                } else {
                    ((TextView) statusTexts.get(i)).setText("");
                }
            }
            allPaused = true;
        } else if (topButtons[0].getTag().equals("allpause")) {
            // While Application.pendingUpdateList has entries the button keeps its allpause tag
            // and text, yet the cells below are still paused.
            if (Application.pendingUpdateList.size() == 0) {
                topButtons[0].setTag("allstart");
                topButtonTexts[0].setText(context.getText(R.string.activity_gamemanagement_text_allstart));
            }
            for (int i = 0; i < downloadingApps.size(); i++) {
                // A running cell (false) only goes through setPaused for its label and flag; a
                // stopped cell (true) gets a pause request to the service. Both paths need an
                // entry for every index.
                if (!(Boolean) downloadStates.get(i)) {
                    setPaused(i, true);
                } else {
                    DownloadServiceStarter.pauseDownload((GameInfoBean) downloadingApps.get(i));
                }
            }
            allPaused = false;
        }
    }

    /**
     * With allPaused set, sends one what-9 message per cell carrying its index in arg1; otherwise
     * asks the service to pause every cell whose state is true. Nothing happens while
     * downloadStates is empty.
     */
    final void sendPauseMessages() {
        int i;
        if (downloadStates.size() != 0) {
            if (allPaused) {
                for (i = 0; i < downloadingApps.size(); i++) {
                    Message msg = new Message();
                    msg.arg1 = i;
                    msg.what = 9;
                    handler.sendMessage(msg);
                }
            } else if (!allPaused) {
                for (i = 0; i < downloadingApps.size(); i++) {
                    if ((Boolean) downloadStates.get(i)) {
                        DownloadServiceStarter.pauseDownload((GameInfoBean) downloadingApps.get(i));
                    }
                }
            }
        }
    }

    /**
     * Deletes only the first selected game through GameOperations. For urls ending in neither .apk
     * nor .hfly the game also leaves the installed list right away; for those two suffixes the
     * list is left as is here.
     */
    final void uninstallSelected() {
        if (uninstallSelected.size() != 0) {
            GameOperations.deleteGame(context, (GameInfoBean) uninstallSelected.get(0));
            if (!((GameInfoBean) uninstallSelected.get(0)).getGameDownloadurl().endsWith(".apk")
                    && !((GameInfoBean) uninstallSelected.get(0)).getGameDownloadurl().endsWith(".hfly")) {
                removeInstalledItem((GameInfoBean) uninstallSelected.get(0));
            }
        }
    }

    /**
     * Linear scan without early exit, so with duplicate urls the last match wins, whereas
     * indexOfDownload returns the first; -1 when nothing matches or the list is empty.
     */
    private int indexOfPath(String downloadPath, ArrayList apps) {
        int index = -1;
        for (int i = 0; i < apps.size(); i++) {
            if (((GameInfoBean) apps.get(i)).getGameDownloadurl().equals(downloadPath)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Builds one installed-tab cell for currentItem, which the caller sets first, at grid index i.
     * Besides the view it appends to checkViews, installedApps and possibly bitmaps, which is why
     * showInstalledList clears the first two before its loop.
     */
    private void addInstalledRow(int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_applist_frame_item, null);
        ImageView iconImage = (ImageView) itemView.findViewById(R.id.activity_applist_frame_icon);
        TextView appNameText = (TextView) itemView.findViewById(R.id.activity_applist_frame_appname);
        TextView infoTitle = (TextView) itemView.findViewById(R.id.activity_applist_linear_text_title);
        TextView infoValue = (TextView) itemView.findViewById(R.id.activity_applist_linear_text_info);
        ImageView checkIcon = (ImageView) itemView.findViewById(R.id.activity_applist_frame_check);
        ImageView[] stars = new ImageView[] { (ImageView) itemView.findViewById(R.id.activity_applist_rain_01),
                (ImageView) itemView.findViewById(R.id.activity_applist_rain_02), (ImageView) itemView.findViewById(R.id.activity_applist_rain_03),
                (ImageView) itemView.findViewById(R.id.activity_applist_rain_04), (ImageView) itemView.findViewById(R.id.activity_applist_rain_05) };
        File iconFile = new File(FileUtil.getCachePath(currentItem.getGameIcon()));
        Bitmap iconBmp = BitmapLoader.loadFileBitmap(context, iconFile);
        // The cached icon is used only if the file exists and decodes; otherwise the retrying
        // ImageLoader fills the view later through InstalledIconCallback.
        if (iconFile.exists() && iconBmp != null) {
            iconImage.setImageBitmap(iconBmp);
            bitmaps.add(iconBmp);
        } else {
            ImageLoader imageLoader = new ImageLoader();
            InstalledIconCallback callback = new InstalledIconCallback(this, iconImage);
            imageLoader.loadImageWithRetry(context, currentItem.getGameIcon(), callback);
        }
        appNameText.setText(currentItem.getGameName());
        infoTitle.setText(R.string.activity_gamemanagement_frame_version);
        infoValue.setText(currentItem.getGameVersionName());
        checkIcon.setTag(currentItem.getGameDownloadurl());
        checkViews.add(checkIcon);
        installedApps.add(currentItem);
        // getGameAvg must parse as an integer; parseInt throws NumberFormatException for anything
        // else, such as "3.5" or null.
        setRatingStars(stars,Integer.parseInt(currentItem.getGameAvg()));
        setOperationIcons(itemView, currentItem.getGameOperaenv());
        // The counter advances twice per installed cell, so ids step by two: from base B the cells
        // get B+1, B+3, B+5.
        nextViewId += 1;
        itemView.setId(nextViewId);
        nextViewId = nextViewId + 1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Three cells per row: indices 0, 3, 6 start a row below the previous row's first cell
        // (the anchor for i = 0, pulled up 15 dp), and other indices sit right of the previous
        // cell. E.g. cell 4 lies right of cell 3, and cell 3 lies below cell 0.
        if (i % 3 == 0) {
            if (i == 0) {
                params.topMargin = DensityUtil.dpToPx(this.context, -15f);
            } else {
                params.topMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
            }
            params.addRule(RelativeLayout.BELOW, rowAnchorId);
            params.addRule(RelativeLayout.ALIGN_LEFT, rowAnchorId);
            rowViews.add(itemView);
            rowAnchorId = itemView.getId();
        } else {
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
            params.addRule(RelativeLayout.ALIGN_TOP, lastViewId);
            params.addRule(RelativeLayout.RIGHT_OF, lastViewId);
        }
        // On the installed tab, D-pad right from the third column and D-pad up from the first row
        // both lead back to the installed tab button.
        if ((i == 2 || i % 3 == 2) && currentTab == 1) {
            itemView.setNextFocusRightId(R.id.activity_gamemanagement_fram_but_yi_an_zhuang);
        }
        if ((i == 1 || i == 2 || i == 0) && currentTab == 1) {
            itemView.setNextFocusUpId(R.id.activity_gamemanagement_fram_but_yi_an_zhuang);
        }
        lastViewId = itemView.getId();
        listLayout.addView(itemView, params);
        // The download url tag lets the click and focus listeners identify the game.
        itemView.setTag(currentItem.getGameDownloadurl());
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        itemView.setOnClickListener(new ItemClickListener(this));
        itemView.setOnFocusChangeListener(this.itemFocusListener);
    }

    /**
     * Synchronized; acts only on tabs 2 and 3 while cells exist. Pausing stores true and labels
     * the cell isPuse, or waitdown when the url is in Application.pendingUpdateList; resuming
     * stores false and clears the label.
     */
    private synchronized void setPaused(int i, boolean isPaused) {
        if (downloadingApps.size() != 0 && (currentTab == 2 || currentTab == 3)) {
            if (isPaused) {
                downloadStates.put(i, true);
                if (indexOfInstalled(((GameInfoBean) downloadingApps.get(i)).getGameDownloadurl()) == -1) {
                    ((TextView) statusTexts.get(i)).setText(context.getText(R.string.isPuse));
                } else {
                    ((TextView) statusTexts.get(i)).setText(context.getText(R.string.waitdown));
                }
            } else {
                downloadStates.put(i, false);
                ((TextView) statusTexts.get(i)).setText("");
            }
        }
    }
    
    /**
     * Must run after setContentView. Fills the top-button and category arrays by fixed index: 0
     * installed, 1 downloading, 2 updatable, 3 packages, i.e. currentTab minus one.
     */
    private void initViews(Context con) {
        itemScrollView = (ScrollView) findViewById(R.id.activity_gamemanagement_scroll_view);
        countText = (TextView) findViewById(R.id.activity_gamemanagement_num_text);
        classifyText = (TextView) findViewById(R.id.activity_gamemanagement_classify_text);
        listLayout = (RelativeLayout) findViewById(R.id.activity_gamemanagement_context_rela);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_game_management);
        rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);
        topButtons[0] = (FrameLayout) findViewById(R.id.activity_gamemanagement_uninstall_id01);
        topButtons[1] = (FrameLayout) findViewById(R.id.activity_gamemanagement_uninstall_id02);
        topButtonTexts[0] = (TextView) findViewById(R.id.activity_gamemanagement_text_1);
        topButtonTexts[1] = (TextView) findViewById(R.id.activity_gamemanagement_text_2);
        itemScrollView.setOnTouchListener(new ActivityTouchListener(this));
        rowViews = new ArrayList();
        loadingBar = (ProgressBar) findViewById(R.id.progressbar);
        categoryButtons[0] = (FrameLayout) findViewById(R.id.activity_gamemanagement_fram_but_yi_an_zhuang);
        categoryButtons[1] = (FrameLayout) findViewById(R.id.activity_gamemanagement_fram_but_xia_zai_zhong);
        categoryButtons[2] = (FrameLayout) findViewById(R.id.activity_gamemanagement_fram_but_ke_sheng_ji);
        categoryButtons[3] = (FrameLayout) findViewById(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
        for (int i = 0; i < categoryButtons.length; i++) {
            // All four category buttons share categoryFocusListener.
            categoryButtons[i].setOnFocusChangeListener(categoryFocusListener);
        }
        categoryTexts[0] = (TextView) findViewById(R.id.activity_gamemanagement_text_yi_an_zhuang);
        categoryTexts[1] = (TextView) findViewById(R.id.activity_gamemanagement_text_xia_zai_zhong);
        categoryTexts[2] = (TextView) findViewById(R.id.activity_gamemanagement_text_ke_sheng_ji);
        categoryTexts[3] = (TextView) findViewById(R.id.activity_gamemanagement_text_an_zhuang_bao);
    }

    /**
     * Handles a cancel broadcast carrying gameDownloadPath. On tabs 2 and 3 the matching cell's
     * label is cleared, its state set to false and its game added to Application.favoriteList;
     * canRefresh is re-enabled in every case.
     */
    void onDownloadCancelled(Intent intent) {
        String downloadPath = intent.getExtras().getString("gameDownloadPath");
        int downloadIndex = indexOfDownload(downloadPath);
        if (downloadIndex != -1 && (currentTab == 2 || currentTab == 3) && downloadIndex <= downloadingApps.size()) {
            ((TextView) statusTexts.get(downloadIndex)).setText("");
            downloadStates.put(downloadIndex, false);
            addToFavorites((GameInfoBean) downloadingApps.get(downloadIndex));
        }
        canRefresh = true;
    }

    /**
     * Shows one icon per code in a comma list, with 1, 2 and 3 mapped to the three icons in order.
     * Null shows all three; "1,3" shows the first and third; a code with spaces such as " 2"
     * matches nothing.
     */
    private void setOperationIcons(View vi, String operaenv) {
        LinearLayout operGroup = (LinearLayout) vi.findViewById(R.id.activity_applist_cao_zuo_fang_si);
        operGroup.setVisibility(View.VISIBLE);
        ImageView shubiao = (ImageView) operGroup.findViewById(R.id.activity_applist_caozuofangsi_shubiao);
        ImageView yaokong = (ImageView) operGroup.findViewById(R.id.activity_applist_caozuofangsi_yaokong);
        ImageView shoubian = (ImageView) operGroup.findViewById(R.id.activity_applist_caozuofangsi_shoubian);
        shubiao.setVisibility(View.GONE);
        yaokong.setVisibility(View.GONE);
        shoubian.setVisibility(View.GONE);
        String oper = operaenv;
        if (oper == null) {
            oper = "1,2,3";
        }
        String[] operType = oper.split(",");
        for (int j = 0; j < operType.length; j++) {
            if (operType[j].equals("1")) {
                shubiao.setVisibility(View.VISIBLE);
            }
            if (operType[j].equals("2")) {
                yaokong.setVisibility(View.VISIBLE);
            }
            if (operType[j].equals("3")) {
                shoubian.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends to Application.favoriteList unless an entry with the same download url is already
     * there, so repeated progress broadcasts for one game add it only once.
     */
    private void addToFavorites(GameInfoBean toQueue) {
        String tempPath = toQueue.getGameDownloadurl();
        boolean alreadyInQueue = false;
        int j = 0;
        while (j < Application.favoriteList.size()) {
            if (((GameInfoBean) Application.favoriteList.get(j)).getGameDownloadurl().equals(tempPath)) {
                alreadyInQueue = true;
            }
            j++;
        }
        if (!alreadyInQueue) {
            Application.favoriteList.add(toQueue);
        }
    }

    /**
     * Finds the cell by url (last match) and writes the byte count to its bar, whose max is the
     * game size, plus a percent label; 100 or more shows the finished text instead. While
     * progressCleared is set the bar is held at 0. Before cells exist, or for an unknown url,
     * nothing changes.
     */
    private void updateProgress(String downloadPath, int percent, int size, float speed) {
        DecimalFormat df = new DecimalFormat("###,###.##");
        String progressTxt = "";
        if (percent >= 100) {
            progressTxt = (String) context.getText(R.string.downfinish);
        } else {
            progressTxt = percent + "%";
        }
        if (progressBars.size() != 0) {
            int index = indexOfPath(downloadPath, downloadingApps);
            if (index >= 0) {
                if (!progressCleared) {
                    ((ProgressBar) progressBars.get(index)).setProgress(size);
                    ((TextView) progressTexts.get(index)).setText(progressTxt);
                } else {
                    ((ProgressBar) progressBars.get(index)).setProgress(0);
                    ((TextView) progressTexts.get(index)).setText("");
                }
                // Kept for the popup, which reports on the cell at currentPosition.
                if (index == currentPosition) {
                    progressPercent = percent;
                }
                // Each progress tick re-adds the game to the favorite list; addToFavorites skips
                // duplicates.
                addToFavorites((GameInfoBean) downloadingApps.get(index));
            }
        }
    }

    /**
     * Switches the cell at currentPosition between its progress panel (true) and its install panel
     * (false); needs an update-tab cell at that index.
     */
    private void toggleRowVisibility(boolean downloadFinished) {
        if (downloadFinished) {
            ((RelativeLayout) progressLayouts.get(currentPosition)).setVisibility(View.VISIBLE);
            ((LinearLayout) installLayouts.get(currentPosition)).setVisibility(View.INVISIBLE);
            return;
        }
        ((RelativeLayout) progressLayouts.get(currentPosition)).setVisibility(View.INVISIBLE);
        ((LinearLayout) installLayouts.get(currentPosition)).setVisibility(View.VISIBLE);
    }

    /**
     * Blackens all five stars, then colours the first avgCount yellow, e.g. 3 gives yellow,
     * yellow, yellow, black, black. Values outside 1 to 5, including 0 and negatives, leave every
     * star black.
     */
    private void setRatingStars(ImageView[] starArray,int avgCount) {
        int i;
        for (i = 0; i < starArray.length; i++) {
            starArray[i].setImageResource(R.drawable.activity_applist_rain_black);
        }
        switch (avgCount) {
            case 1:
                for (i = 0; i < 1; i++) {
                    starArray[i].setImageResource(R.drawable.activity_applist_rain_yel);
                }
                break;
            case 2:
                for (i = 0; i < 2; i++) {
                    starArray[i].setImageResource(R.drawable.activity_applist_rain_yel);
                }
                break;
            case 3:
                for (i = 0; i < 3; i++) {
                    starArray[i].setImageResource(R.drawable.activity_applist_rain_yel);
                }
                break;
            case 4:
                for (i = 0; i < 4; i++) {
                    starArray[i].setImageResource(R.drawable.activity_applist_rain_yel);
                }
                break;
            case 5:
                for (i = 0; i < 5; i++) {
                    starArray[i].setImageResource(R.drawable.activity_applist_rain_yel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one downloading-tab cell for currentItem at index i and appends its bar, percent
     * label and status label to the parallel lists in that order, so index i in each list is this
     * cell. Rating stars and operation icons are hidden on this tab.
     */
    private void addDownloadRow(int i) {
        ViewTag buttonTag = new ViewTag(this);
        buttonTag.position = i;
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_applist_frame_item, null);
        TextView nameText = (TextView) itemView.findViewById(R.id.activity_applist_frame_appname);
        TextView tag = (TextView) itemView.findViewById(R.id.activity_applist_linear_text_title);
        TextView versionText = (TextView) itemView.findViewById(R.id.activity_applist_linear_text_info);
        TextView statusText_zhon = (TextView) itemView.findViewById(R.id.activity_applist_xiazaizhong_text_tishi);
        TextView progressTV = (TextView) itemView.findViewById(R.id.activity_applist_txt_progressinfo);
        ImageView itemIcon = (ImageView) itemView.findViewById(R.id.activity_applist_frame_icon);
        ((LinearLayout) itemView.findViewById(R.id.activity_applist_linear_rain)).setVisibility(View.INVISIBLE);
        RelativeLayout progressView = (RelativeLayout) itemView.findViewById(R.id.activity_applist_view_progress_01);
        ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.activity_applist_progress_01);
        progressView.setVisibility(View.VISIBLE);
        ((LinearLayout) itemView.findViewById(R.id.activity_applist_cao_zuo_fang_si)).setVisibility(View.INVISIBLE);
        nameText.setText(currentItem.getGameName());
        // Both size strings must parse as int; the bar counts in the same units as getGameSize.
        progress.setMax(Integer.parseInt(currentItem.getGameSize()));
        progress.setProgress(Integer.parseInt(currentItem.getGameDownloadSize()));
        // The percent is truncated: 350 of 1000 gives 35. A size of 0 makes the float division
        // give NaN (0/0, cast to 0) or Infinity (cast to Integer.MAX_VALUE).
        int intProgress = (int) ((((float) Integer.parseInt(currentItem.getGameDownloadSize())) / ((float) Integer.parseInt(currentItem.getGameSize()))) * 100.0f);
        progressTV.setText(intProgress + "%");
        progressBars.add(progress);
        progressTexts.add(progressTV);
        tag.setText(R.string.activity_gamemanagement_frame_size);
        versionText.setText(FileUtil.formatSize(Float.parseFloat(currentItem.getGameSize())));
        statusTexts.add(statusText_zhon);
        // a row starts stopped; the service's broadcasts then tell which ones run
        downloadStates.put(i, true);
        File iconFile = new File(FileUtil.getCachePath(currentItem.getGameIcon()));
        Bitmap iconBmp = BitmapLoader.loadFileBitmap(context, iconFile);
        if (iconFile.exists() && iconBmp != null) {
            itemIcon.setImageBitmap(iconBmp);
            bitmaps.add(iconBmp);
        } else {
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(context, currentItem.getGameIcon(), new DownloadingIconCallback(this, itemIcon));
        }
        // One id per cell here, unlike the installed tab.
        nextViewId += 1;
        itemView.setId(nextViewId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (i % 3 == 0) {
            if (i == 0) {
                params.topMargin = DensityUtil.dpToPx(context, -15f);
            } else {
                params.topMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
            }
            params.addRule(RelativeLayout.BELOW, rowAnchorId);
            params.addRule(RelativeLayout.ALIGN_LEFT, rowAnchorId);
            rowViews.add(itemView);
            rowAnchorId = itemView.getId();
        } else {
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
            params.addRule(RelativeLayout.ALIGN_TOP, lastViewId);
            params.addRule(RelativeLayout.RIGHT_OF, lastViewId);
        }
        // addDeleteRow stacks its rows below lastRowId.
        lastRowId = itemView.getId();
        if ((i == 2 || i % 3 == 2) && currentTab == 2) {
            itemView.setNextFocusRightId(R.id.activity_gamemanagement_fram_but_xia_zai_zhong);
        }
        if ((i == 0 || i == 1 || i == 2) && currentTab == 2) {
            itemView.setNextFocusUpId(R.id.activity_gamemanagement_fram_but_xia_zai_zhong);
        }
        // The tag is a ViewTag holding the index, not the url that installed cells carry.
        itemView.setTag(buttonTag);
        itemView.setOnClickListener(new ItemClickListener(this));
        lastViewId = itemView.getId();
        listLayout.addView(itemView, params);
    }

    /**
     * On tabs 2 and 3, marks the stopped game's cell as waiting, removes a favorite-list entry and
     * hides the popup, then resets the popup's first button to the cancel icon and the
     * "delDownLoad2" tag and hides the second. canRefresh ends true even though hideActionPopup
     * cleared it.
     */
    void onDownloadStopped(Intent intent) {
        if (currentTab == 2 || currentTab == 3) {
            if (statusTexts.size() == 0) {
                return;
            }
            String stopPath = intent.getExtras().getString("gameDownloadPath");
            int k = indexOfDownload(stopPath);
            if (k != -1) {
                ((TextView) statusTexts.get(k)).setText(context.getText(R.string.waitdown));
                removeFromQueue(((GameInfoBean) downloadingApps.get(k)).getGameDatePath());
            }
            hideActionPopup();
            // the popup's buttons exist only once a popup has been opened ("全部开始" queues too)
            if (actionPopup != null) {
                downloadIcons[0].setImageDrawable(getResources().getDrawable(R.drawable.activity_management_bag_quxiao));
                downloadButtons[0].setTag("delDownLoad2");
                downloadButtons[1].setVisibility(View.INVISIBLE);
            }
        }
        canRefresh = true;
    }

    /**
     * Showing only makes the check marks visible and keeps their current image; hiding also resets
     * each to the unchecked image, so leaving batch mode drops all marks.
     */
    private void setCheckVisibility(boolean shouldShow) {
        if (checkViews.size() != 0) {
            Iterator it = checkViews.iterator();
            while (it.hasNext()) {
                ImageView view = (ImageView) it.next();
                if (!shouldShow) {
                    view.setImageResource(R.drawable.activity_applist_install_unchecked);
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * True when the file at apkDir plus FileUtil.stripHashSuffix of the url is absent; loadAppList
     * uses it to prune records.
     */
    private boolean isMissingFile(GameInfoBean gameEntry) {
        File f = new File(Application.apkDir + FileUtil.stripHashSuffix(gameEntry.getGameDownloadurl()));
        return !f.exists();
    }

    /**
     * Classifies a game by files in apkDir named after the url's last segment: 1 when the full
     * file exists, 0 when only that name plus ".temp" exists, 2 when neither does. E.g.
     * a/b/game.apk checks game.apk, then game.apk.temp; the full file wins when both exist.
     */
    private int getDownloadState(GameInfoBean item) {
        File file = new File(Application.apkDir + item.getGameDownloadurl().substring(item.getGameDownloadurl().lastIndexOf("/") + 1));
        if (file.exists()) {
            return 1;
        }
        File temp = new File(file + ".temp");
        if (temp.exists()) {
            return 0;
        }
        return 2;
    }

    /**
     * Builds one updatable-tab cell for downloadingApps[updateIndex], which the caller also stores
     * in currentItem. It adds entries to five parallel lists, downloadStates and finishedStates,
     * and uses getDownloadState to choose which panel is shown.
     */
    private void addUpdateRow(int updateIndex) {
        View root = LayoutInflater.from(context).inflate(R.layout.activity_applist_frame_item, null);
        ImageView icon = (ImageView) root.findViewById(R.id.activity_applist_frame_icon);
        TextView name = (TextView) root.findViewById(R.id.activity_applist_frame_appname);
        TextView infoTitle = (TextView) root.findViewById(R.id.activity_applist_linear_text_title);
        TextView infoValue = (TextView) root.findViewById(R.id.activity_applist_linear_text_info);
        File iconFile = new File(FileUtil.getCachePath(currentItem.getGameIcon()));
        Bitmap iconBmp = BitmapLoader.loadFileBitmap(context, iconFile);
        if (iconFile.exists() && iconBmp != null) {
            icon.setImageBitmap(iconBmp);
            bitmaps.add(iconBmp);
        } else {
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(context, currentItem.getGameIcon(), new UpdateIconCallback(this, icon));
        }
        infoTitle.setText(R.string.activity_gamemanagement_frame_time);
        name.setText(currentItem.getGameName());
        infoValue.setText(currentItem.getGameRemark());
        ImageView[] stars = new ImageView[] { (ImageView) root.findViewById(R.id.activity_applist_rain_01),
                (ImageView) root.findViewById(R.id.activity_applist_rain_02), (ImageView) root.findViewById(R.id.activity_applist_rain_03),
                (ImageView) root.findViewById(R.id.activity_applist_rain_04), (ImageView) root.findViewById(R.id.activity_applist_rain_05) };
        setRatingStars(stars, Integer.parseInt(((GameInfoBean) downloadingApps.get(updateIndex)).getGameAvg()));
        setOperationIcons(root, ((GameInfoBean) downloadingApps.get(updateIndex)).getGameOperaenv());
        RelativeLayout progressLayout = (RelativeLayout) root.findViewById(R.id.activity_applist_view_progress_01);
        LinearLayout statusLayout = (LinearLayout) root.findViewById(R.id.activity_applist_linear_rain);
        ProgressBar progress = (ProgressBar) progressLayout.findViewById(R.id.activity_applist_progress_01);
        TextView progressTV = (TextView) root.findViewById(R.id.activity_applist_txt_progressinfo);
        progress.setMax(Integer.parseInt(currentItem.getGameSize()));
        progress.setProgress(Integer.parseInt(currentItem.getGameDownloadSize()));
        int intProgress = (int) ((((float) Integer.parseInt(currentItem.getGameDownloadSize())) / ((float) Integer.parseInt(currentItem.getGameSize()))) * 100.0f);
        progressTV.setText(intProgress + "%");
        installLayouts.add(statusLayout);
        progressLayouts.add(progressLayout);
        progressBars.add(progress);
        progressTexts.add(progressTV);
        // The percent label doubles as the status label, so on this tab setPaused and
        // updateProgress both write into the same view.
        statusTexts.add(progressTV);
        // Update cells, like download cells, start with state true.
        downloadStates.put(updateIndex, true);
        // State 1 shows the install panel with a full bar and counts as finished. State 2 shows
        // the install panel too, unless the url is in Application.pendingUpdateList, which
        // switches to the progress panel and counts as finished. State 0 shows progress,
        // unfinished.
        if (getDownloadState((GameInfoBean) downloadingApps.get(updateIndex)) == 1) {
            statusLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            progress.setProgress(Integer.parseInt(((GameInfoBean) downloadingApps.get(updateIndex)).getGameSize()));
            progressTV.setText(context.getText(R.string.finish));
            finishedStates.put(updateIndex, true);
        } else if (getDownloadState((GameInfoBean) downloadingApps.get(updateIndex)) == 2) {
            statusLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            finishedStates.put(updateIndex, false);
            if (indexOfInstalled(((GameInfoBean) downloadingApps.get(updateIndex)).getGameDownloadurl()) != -1) {
                statusLayout.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                finishedStates.put(updateIndex, true);
            }
        } else if (getDownloadState((GameInfoBean) downloadingApps.get(updateIndex)) == 0) {
            statusLayout.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            finishedStates.put(updateIndex, false);
        }
        nextViewId += 1;
        root.setId(nextViewId);
        root.setTag(Integer.valueOf(updateIndex));
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (updateIndex % 3 == 0) {
            if (updateIndex == 0) {
                itemParams.topMargin = DensityUtil.dpToPx(context, -15f);
            } else {
                itemParams.topMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
            }
            itemParams.addRule(RelativeLayout.BELOW, rowAnchorId);
            itemParams.addRule(RelativeLayout.ALIGN_LEFT, rowAnchorId);
            rowViews.add(root);
            rowAnchorId = root.getId();
        } else {
            itemParams.leftMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
            itemParams.addRule(RelativeLayout.ALIGN_TOP, lastViewId);
            itemParams.addRule(RelativeLayout.RIGHT_OF, lastViewId);
        }
        if ((updateIndex == 2 || updateIndex % 3 == 2) && currentTab == 3) {
            root.setNextFocusRightId(R.id.activity_gamemanagement_fram_but_ke_sheng_ji);
        }
        if ((updateIndex == 0 || updateIndex == 1 || updateIndex == 2) && currentTab == 3) {
            root.setNextFocusUpId(R.id.activity_gamemanagement_fram_but_ke_sheng_ji);
        }
        lastViewId = root.getId();
        listLayout.addView(root, itemParams);
        root.setTag(Integer.valueOf(updateIndex));
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnClickListener(new ItemClickListener(this));
        root.setOnFocusChangeListener(itemFocusListener);
        // Repeats the state-0 visibility once the cell has been added to the grid.
        if (getDownloadState(currentItem) == 0) {
            statusLayout.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads path, percent, byte size and speed from the extras, with missing numbers read as 0,
     * and forwards them only on tabs 2 and 3; a null path is ignored.
     */
    void onDownloadProgress(Intent intent) {
        if (currentTab == 2 || currentTab == 3) {
            float downloadSpeed = 0.0f;
            int currentSize = 0;
            int intProgress = 0;
            String downloadPath = intent.getExtras().getString("gameDownloadPath");
            intProgress = intent.getExtras().getInt("gameDownloadPercent");
            currentSize = intent.getExtras().getInt("gameDownloadSize");
            downloadSpeed = intent.getExtras().getFloat("gameDownloadSpeed");
            if (downloadPath != null) {
                updateProgress(downloadPath, intProgress, currentSize, downloadSpeed);
            }
        }
    }

    /**
     * Removes only the first favorite-list entry whose download url equals the argument, then
     * stops.
     */
    private void removeFromQueue(String downloadPath) {
        for (int j = 0; j < Application.favoriteList.size(); j++) {
            if (((GameInfoBean) Application.favoriteList.get(j)).getGameDownloadurl().equals(downloadPath)) {
                Application.favoriteList.remove(j);
                return;
            }
        }
    }

    /**
     * Builds one full-width package row stacked below lastRowId rather than placed in the
     * three-column grid. getTotal picks the status: 0 shows the installed text and makes the
     * install button neither focusable nor clickable, while 1 and 2 show update or install text
     * and tag the button "install". The delete button is always tagged "delete", and both tags
     * carry the index.
     */
    private void addDeleteRow(int bundleIndex) {
        DownloadItemBean bundleInfo = (DownloadItemBean) deletableBundles.get(bundleIndex);
        ViewTag butTag = new ViewTag(this);
        ViewTag deleteTag = new ViewTag(this);
        deleteTag.position = bundleIndex;
        butTag.position = bundleIndex;
        View bundleView = LayoutInflater.from(context).inflate(R.layout.activity_management_frame_item, null);
        TextView bundleTitle = (TextView) bundleView.findViewById(R.id.activity_management_frame_appname);
        TextView bundleVersion = (TextView) bundleView.findViewById(R.id.activity_management_frame_apkinfo_version);
        TextView bundleSize = (TextView) bundleView.findViewById(R.id.activity_management_frame_apkinfo_size);
        ImageView bundleIcon = (ImageView) bundleView.findViewById(R.id.activity_management_frame_icon);
        TextView bundleStatus = (TextView) bundleView.findViewById(R.id.activity_management_text_1);
        FrameLayout bundleInstallBut = (FrameLayout) bundleView.findViewById(R.id.activity_management_frame_but_id01);
        FrameLayout bundleDeleteBun = (FrameLayout) bundleView.findViewById(R.id.activity_management_frame_but_id02);
        if (bundleInfo.getTotal() == 0) {
            bundleStatus.setText(R.string.activity_gamemanagement_an_zhuang_bao_hasinstall);
            bundleInstallBut.setFocusable(false);
            bundleInstallBut.setClickable(false);
        } else if (bundleInfo.getTotal() == 1) {
            bundleStatus.setText(R.string.activity_gamemanagement_an_zhuang_bao_update);
            bundleInstallBut.setClickable(true);
            butTag.action = "install";
        } else if (bundleInfo.getTotal() == 2) {
            bundleStatus.setText(R.string.activity_gamemanagement_an_zhuang_bao_install);
            butTag.action = "install";
            bundleInstallBut.setClickable(true);
        }
        deleteButtons.add(bundleInstallBut);
        bundleTitle.setText(bundleInfo.getName());
        // Labels come from the bean as wired: getSize feeds the version text and getId the
        // formatted size.
        bundleVersion.setText("版本:" + bundleInfo.getSize().trim());
        bundleSize.setText("大小:" + FileUtil.formatSize(bundleInfo.getId()));
        bundleIcon.setImageDrawable(bundleInfo.getIcon());
        nextViewId += 1;
        bundleView.setId(nextViewId);
        RelativeLayout.LayoutParams bundleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bundleParam.addRule(RelativeLayout.ALIGN_LEFT, lastRowId);
        bundleParam.addRule(RelativeLayout.BELOW, lastRowId);
        // The first package row links up to the package tab button, and that button links down to
        // this row. Every row sends left from its first usable button to the first top button.
        if (bundleIndex == 0) {
            categoryButtons[3].setNextFocusDownId(nextViewId);
            bundleInstallBut.setNextFocusUpId(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
            bundleParam.topMargin = DensityUtil.dpToPx(context, -15f);
            if (bundleInfo.getTotal() == 0) {
                bundleDeleteBun.setNextFocusLeftId(R.id.activity_gamemanagement_uninstall_id01);
            } else {
                bundleInstallBut.setNextFocusLeftId(R.id.activity_gamemanagement_uninstall_id01);
            }
            bundleDeleteBun.setNextFocusUpId(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
            bundleInstallBut.setNextFocusUpId(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
        } else {
            bundleParam.topMargin = (int) context.getResources().getDimension(R.dimen.fram_padding2);
            if (bundleInfo.getTotal() == 0) {
                bundleDeleteBun.setNextFocusLeftId(R.id.activity_gamemanagement_uninstall_id01);
            } else {
                bundleInstallBut.setNextFocusLeftId(R.id.activity_gamemanagement_uninstall_id01);
            }
        }
        lastRowId = nextViewId;
        listLayout.addView(bundleView, bundleParam);
        bundleInstallBut.setTag(butTag);
        deleteTag.action = "delete";
        bundleDeleteBun.setTag(deleteTag);
        bundleInstallBut.setOnClickListener(new ItemClickListener(this));
        bundleDeleteBun.setOnClickListener(new ItemClickListener(this));
    }

    /**
     * Removes the game from the favorite list. On tab 2 it closes the popup, moves focus to the
     * downloading tab button and rebuilds the tab on a background thread; on tab 3 it only closes
     * the popup.
     */
    void onDownloadFinished(Intent intent) {
        String downloadPath = intent.getExtras().getString("gameDownloadPath");
        removeFromQueue(downloadPath);
        if (currentTab == 2) {
            if (actionPopup != null) {
                actionPopup.dismiss();
            }
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(2);
            categoryButtons[1].requestFocus();
            clearAllLists();
            loadDownloadsAsync();
        } else if (currentTab == 3 && actionPopup != null) {
            actionPopup.dismiss();
        }
    }

    /**
     * Removes the game with this download url, copies the remaining games into installedSnapshot,
     * empties installedApps so the cells can be rebuilt from the snapshot, and sends message 2.
     * Emptying installedApps ends the loop after the first match, so at most one message goes out.
     */
    synchronized void removeInstalledItem(GameInfoBean gameEntry) {
        for (int i = 0; i < installedApps.size(); i++) {
            GameInfoBean candidate = (GameInfoBean) installedApps.get(i);
            if (candidate != null && candidate.getGameDownloadurl().equals(gameEntry.getGameDownloadurl())) {
                installedApps.remove(candidate);
                installedSnapshot.clear();
                installedSnapshot.addAll(installedApps);
                installedApps.clear();
                if (uninstallSelected.size() != 0) {
                    uninstallSelected.remove(candidate);
                }
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * For each allApps entry with this package name, removes that same object from
     * Application.installedList when that list exists.
     */
    void removeFromPackageQueue(String packageName) {
        for (int j = 0; j < allApps.size(); j++) {
            GameInfoBean packageInQueue = (GameInfoBean) allApps.get(j);
            if (packageInQueue != null && packageInQueue.getGamePackageName().equals(packageName)) {
                if (Application.installedList != null) {
                    Application.installedList.remove(packageInQueue);
                }
            }
        }
    }

    /**
     * Points D-pad right of the last child to focusId when the layout holds one to three children.
     * The count includes the anchor from clearAllLists: with one cell the count is 2 and child 1
     * gets the link; with four or more children nothing changes.
     */
    private void setNextFocusOfLastChild(int focusId) {
        int count = listLayout.getChildCount();
        if (count == 1) {
            listLayout.getChildAt(0).setNextFocusRightId(focusId);
        } else if (count == 2) {
            listLayout.getChildAt(1).setNextFocusRightId(focusId);
        } else if (count == 3) {
            listLayout.getChildAt(2).setNextFocusRightId(focusId);
        }
    }
    
    /**
     * Applies a broadcast pause flag to the matching cell; tab 2 also removes the game from the
     * favorite list. An unknown url returns early and leaves canRefresh unchanged; otherwise
     * canRefresh ends true, also on tabs 1 and 4.
     */
    void onDownloadPauseChanged(Intent intent) {
        if (currentTab == 2) {
            String downloadPath = intent.getExtras().getString("gameDownloadPath");
            removeFromQueue(downloadPath);
            boolean isPaused = intent.getExtras().getBoolean("gameDownloadPause");
            int pausePos = indexOfPath(downloadPath, downloadingApps);
            if (pausePos < 0) {
                return;
            }
            setPaused(pausePos, isPaused);
        } else if (currentTab == 3) {
            String packageUpdate = intent.getExtras().getString("gameDownloadPath");
            boolean isUpdatePaused = intent.getExtras().getBoolean("gameDownloadPause");
            int updatePos = indexOfPath(packageUpdate, downloadingApps);
            if (updatePos < 0) {
                return;
            }
            setPaused(updatePos, isUpdatePaused);
        }
        canRefresh = true;
    }

    /**
     * Matches on package name, then repeats removeInstalledItem's steps: copy the rest into the
     * snapshot, empty installedApps, send message 2. The emptied list ends the loop after the
     * first match.
     */
    synchronized void removeFromInstalledByPath(String packageName) {
        for (int j = 0; j < installedApps.size(); j++) {
            GameInfoBean packageInQueue = (GameInfoBean) installedApps.get(j);
            if (packageInQueue != null && packageInQueue.getGamePackageName().equals(packageName)) {
                installedApps.remove(packageInQueue);
                installedSnapshot.clear();
                installedSnapshot.addAll(installedApps);
                installedApps.clear();
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Reads ACTIVITY_TYPE, 0 when absent. Only type 1 registers the receivers and focuses the
     * installed tab button; onDestroy unregisters under the same test, which keeps the two paired.
     */
    private void handleActivityType() {
        activityType = getIntent().getExtras().getInt("ACTIVITY_TYPE", 0);
        switch (activityType) {
            case 0:
                return;
            case 1:
                registerReceivers();
                categoryButtons[0].requestFocus();
                return;
            default:
                return;
        }
    }

    /**
     * Flips one cell. A running cell (false) is paused and marked stopped; a stopped cell (true)
     * is queued in DownloadList, started and marked running. Positions without a state are
     * ignored. Also sets currentItem.
     */
    void toggleDownloadAt(int position) {
        if (downloadStates.get(position) != null) {
            currentItem = (GameInfoBean) downloadingApps.get(position);
            if (!(Boolean) downloadStates.get(position)) {
                DownloadServiceStarter.pauseDownload(currentItem);
                setPaused(position, true);
            } else {
                DownloadList.addDownload(currentItem);
                DownloadServiceStarter.startDownload(currentItem);
                setPaused(position, false);
            }

        }
    }

    /**
     * Clears the grid, then removes entries with this package from downloadingApps and
     * Application.installedList, only when that list exists, and moves focus to the updatable tab
     * button unless that tab is open. With no entries to begin with it clears rowViews and hides
     * the top button instead.
     */
    void removeFromDownloads(String installedPackage) {
        clearAllLists();
        if (downloadingApps.size() != 0) {
            for (int i = 0; i < downloadingApps.size(); i++) {
                GameInfoBean removeApp = (GameInfoBean) downloadingApps.get(i);
                if (removeApp != null && removeApp.getGamePackageName().equals(installedPackage)
                        && Application.installedList != null) {
                    downloadingApps.remove(removeApp);
                    Application.installedList.remove(removeApp);
                }
            }
            if (currentTab != 3) {
                categoryButtons[2].requestFocus();
                return;
            }
            return;
        }
        rowViews.clear();
        topButtons[0].setVisibility(View.INVISIBLE);
    }

    /**
     * Clears all per-cell lists and maps at once; they share indices with downloadingApps, and
     * clearing only some would pair bars and labels with the wrong games. Views and the installed
     * lists are left alone.
     */
    final void clearList() {
        progressBars.clear();
        progressTexts.clear();
        downloadStates.clear();
        finishedStates.clear();
        progressLayouts.clear();
        installLayouts.clear();
        downloadingApps.clear();
        statusTexts.clear();
        deletableBundles.clear();
    }

    private void requestToggle(int position) {
        toggleDownloadAt(position);
    }

    void removeFromPackageList(String packageName) {
        if (Application.installedList != null && Application.installedList.size() != 0) {
            for (int j = 0; j < Application.installedList.size(); j++) {
                GameInfoBean installedItem = (GameInfoBean) Application.installedList.get(j);
                if (installedItem != null && installedItem.getGamePackageName().equals(packageName)) {
                    Application.installedList.remove(installedItem);
                }
            }
        }
    }

    /**
     * Opens the tab for the category button id in focusedButtonId; each switch method ignores a
     * request for the tab already open.
     */
    final void onFocusedButton() {
        switch (focusedButtonId) {
            case R.id.activity_gamemanagement_fram_but_yi_an_zhuang:
                switchToUninstallTab();
                return;
            case R.id.activity_gamemanagement_fram_but_xia_zai_zhong:
                switchToDownloadTab();
                return;
            case R.id.activity_gamemanagement_fram_but_ke_sheng_ji:
                switchToUpdateTab();
                return;
            case R.id.activity_gamemanagement_fram_but_an_zhuang_bao:
                switchToBundleTab();
                return;
            default:
                return;
        }
    }

    final void removeFromPending(String installedPackage) {
        if (uninstallSelected.size() != 0) {
            for (int i = 0; i < uninstallSelected.size(); i++) {
                GameInfoBean removeApp = (GameInfoBean) uninstallSelected.get(i);
                if (removeApp != null && removeApp.getGamePackageName().equals(installedPackage)) {
                    uninstallSelected.remove(removeApp);
                }
            }
        }
    }

    /**
     * Compares the argument with each snapshot entry's download url and returns the first match,
     * or null.
     */
    final GameInfoBean findInstalled(String packageName) {
        for (int j = 0; j < installedSnapshot.size(); j++) {
            if (((GameInfoBean) installedSnapshot.get(j)).getGameDownloadurl().equals(packageName)) {
                return (GameInfoBean) installedSnapshot.get(j);
            }
        }
        return null;
    }

    final void loadInstalledAsync() {
        new Thread(new ManagementLoadRunnable(this)).start();
    }
    
    /**
     * Reads every stored record and appends all of them to Application.historyList, then prunes.
     * Records whose url ends in neither .apk nor .sysatia are deleted from the store and history
     * when their file is missing. .apk and .sysatia records leave history when the package is not
     * installed or the id ends with Application.appId. The returned list still holds every record
     * read, pruned ones included.
     */
    final ArrayList loadAppList() {
        ArrayList records = new ArrayList();
        records.addAll(appStore.getAll());
        Application.historyList.addAll(records);
        for (int i = 0; i < records.size(); i++) {
            if (!((GameInfoBean) records.get(i)).getGameDownloadurl().endsWith(".apk")
                    && !((GameInfoBean) records.get(i)).getGameDownloadurl().endsWith(".sysatia")) {
                if (this.isMissingFile((GameInfoBean) records.get(i))) {
                    appStore.remove(((GameInfoBean) records.get(i)).getGameId());
                    Application.historyList.remove((GameInfoBean) records.get(i));
                }
            } else if (AppUtils.loadInstalledApp(context, ((GameInfoBean) records.get(i)).getGamePackageName()) == null || ((GameInfoBean) records.get(i)).getGameId().endsWith(Application.appId)) {
                Application.historyList.remove((GameInfoBean) records.get(i));
            }
        }
        return records;
    }
    
    /**
     * Synchronized; draws the installed tab from installedSnapshot. installedApps and checkViews
     * are cleared first because addInstalledRow re-adds to both. An empty snapshot hides the top
     * button and loading bar and points the tab button's down focus at itself.
     */
    final synchronized void showInstalledList() {
        countText.setText("共"+installedSnapshot.size()+"个已安装应用");
        if (installedSnapshot.size() > 0) {
            topButtons[0].setVisibility(View.VISIBLE);
            topButtons[0].setNextFocusUpId(R.id.activity_gamemanagement_fram_but_yi_an_zhuang);
            installedApps.clear();
            checkViews.clear();
            for (int i = 0; i < installedSnapshot.size(); i++) {
                currentItem = (GameInfoBean) installedSnapshot.get(i);
                addInstalledRow(i);
            }
            setNextFocusOfLastChild(R.id.activity_gamemanagement_fram_but_yi_an_zhuang);
            return;
        }
        topButtons[0].setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        categoryButtons[0].setNextFocusDownId(R.id.activity_gamemanagement_fram_but_yi_an_zhuang);
    }

    /**
     * True when a selected game has this download url; false for an empty selection.
     */
    final boolean isPending(String packageName) {
        if (uninstallSelected.size() != 0) {
            for (int j = 0; j < uninstallSelected.size(); j++) {
                GameInfoBean installedItem = (GameInfoBean) uninstallSelected.get(j);
                if (installedItem != null && installedItem.getGameDownloadurl().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Check marks carry their cell's download url as a String tag; returns the first match, or
     * null.
     */
    final ImageView findCheckView(String checkKey) {
        if (checkViews.size() != 0) {
            for (int j = 0; j < checkViews.size(); j++) {
                ImageView checkItem = (ImageView) checkViews.get(j);
                if (((String) checkItem.getTag()).equals(checkKey)) {
                    return checkItem;
                }
            }
        }
        return null;
    }

    final GameInfoBean findInstalledItem(String packageName) {
        for (int j = 0; j < installedApps.size(); j++) {
            GameInfoBean installedItem = (GameInfoBean) installedApps.get(j);
            if (installedItem != null && installedItem.getGameDownloadurl().equals(packageName)) {
                return installedItem;
            }
        }
        return null;
    }

    final void loadDownloadsAsync() {
        new Thread(new ManagementReloadRunnable(this)).start();
    }

    /**
     * Asks the service to cancel each listed game before any cell is drawn, then builds the cells
     * in list order and links the last one's right focus. An empty list hides the top button and
     * points the tab button's down focus at itself.
     */
    final void showDownloadingList() {
        countText.setText("共" + downloadingApps.size() + "个应用正在下载");
        loadingBar.setVisibility(View.INVISIBLE);
        if (downloadingApps.size() != 0) {
            for (int m = 0; m < downloadingApps.size(); m++) {
                DownloadServiceStarter.cancelDownload((GameInfoBean) downloadingApps.get(m));
            }
            for (int i = 0; i < downloadingApps.size(); i++) {
                currentItem = (GameInfoBean) downloadingApps.get(i);
                addDownloadRow(i);
            }
            setNextFocusOfLastChild(R.id.activity_gamemanagement_fram_but_xia_zai_zhong);
            return;
        }
        topButtons[0].setVisibility(View.INVISIBLE);
        categoryButtons[1].setNextFocusDownId(R.id.activity_gamemanagement_fram_but_xia_zai_zhong);
    }

    /**
     * The update tab reuses downloadingApps and the per-cell lists: after clearList it copies
     * Application.installedList in and posts message 7 rather than drawing here.
     */
    private void loadUpdatableApps() {
        clearList();
        if (Application.installedList != null) {
            downloadingApps.addAll(Application.installedList);
        }
        handler.sendEmptyMessage(7);
    }

    /**
     * Cancels each game in the service, then draws the update cells. setNextFocusOfLastChild runs
     * before the cells exist, so it sees only the anchor. An empty list removes every view, the
     * anchor included.
     */
    final void showUpdatableList() {
        int i;
        loadingBar.setVisibility(View.INVISIBLE);
        classifyText.setText(context.getResources().getString(R.string.view_settinggame_text_text_id01) + "/");
        countText.setText("共" + downloadingApps.size() + "个可升级应用");
        if (downloadingApps.size() != 0) {
            topButtons[0].setVisibility(View.INVISIBLE);
            for (i = 0; i < downloadingApps.size(); i++) {
                DownloadServiceStarter.cancelDownload((GameInfoBean) downloadingApps.get(i));
            }
            setNextFocusOfLastChild(R.id.activity_gamemanagement_fram_but_ke_sheng_ji);
            for (i = 0; i < downloadingApps.size(); i++) {
                currentItem = (GameInfoBean) downloadingApps.get(i);
                addUpdateRow(i);
            }
            return;
        }
        listLayout.removeAllViews();
        rowViews.clear();
        topButtons[0].setVisibility(View.INVISIBLE);
        categoryButtons[2].setNextFocusDownId(R.id.activity_gamemanagement_fram_but_ke_sheng_ji);
    }
    
    private void switchToBundleTab() {
        if (currentTab != 4) {
            currentTab = 4;
            clearAllLists();
            loadingBar.setVisibility(View.VISIBLE);
            loadBundles();
        }
    }

    /**
     * Clears the per-cell data, then starts a ManagementAppsRunnable thread; showBundleList later
     * reads deletableBundles.
     */
    private void loadBundles() {
        clearList();
        new Thread(new ManagementAppsRunnable(this)).start();
    }

    /**
     * With no packages it hides the top button and points the tab button's down focus at itself.
     * Otherwise the top button becomes "alldelete", with up and right focus leading to the package
     * tab button, and one row is added per package.
     */
    final void showBundleList() {
        loadingBar.setVisibility(View.INVISIBLE);
        int size = deletableBundles.size();
        countText.setText("共" + size + "个游戏安装包");
        if (size == 0) {
            topButtons[0].setVisibility(View.INVISIBLE);
            categoryButtons[3].setNextFocusDownId(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
            return;
        }
        topButtons[0].setTag("alldelete");
        topButtonTexts[0].setText(getResources().getString(R.string.activity_gamemanagement_text_alldelete));
        topButtons[0].setVisibility(View.VISIBLE);
        topButtons[0].setNextFocusUpId(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
        topButtons[0].setNextFocusRightId(R.id.activity_gamemanagement_fram_but_an_zhuang_bao);
        for (int v = 0; v < size; v++) {
            addDeleteRow(v);
        }
    }

    /**
     * Moves focus to the package tab button, clears the grid and reloads the packages; used after
     * delete-all.
     */
    final void refreshAfterDelete() {
        categoryButtons[3].requestFocus();
        clearAllLists();
        loadingBar.setVisibility(View.VISIBLE);
        loadBundles();
    }

    /**
     * Opens the popup only while canRefresh is true, resetting progressPercent first.
     */
    final void maybeRefreshWindow() {
        if (canRefresh) {
            progressPercent = 0;
            showActionPopup();
        }
    }

    /**
     * Builds a ManagementDialog for the cell at currentPosition: tab 1 passes false and -1, tab 2
     * the cell's stopped flag, tab 3 that flag plus getDownloadState's 0, 1 or 2. Other tabs keep
     * the previous actionPopup. The flag lookups need a downloadStates entry at currentPosition.
     */
    final void showActionPopup() {
        if (currentTab == 1) {
            actionPopup = new ManagementDialog(this, context, false, -1);
        } else if (currentTab == 2) {
            actionPopup = new ManagementDialog(this, context, ((Boolean) downloadStates.get(currentPosition)).booleanValue(), -1);
        } else if (currentTab == 3) {
            actionPopup = new ManagementDialog(this, context, ((Boolean) downloadStates.get(currentPosition)).booleanValue(),
                    getDownloadState((GameInfoBean) downloadingApps.get(currentPosition)));
        }
        actionPopup.setButtonListener(new ManagementButtonListener(this));
    }

    /**
     * Clears canRefresh before dismissing, so maybeRefreshWindow stays closed until a broadcast or
     * cancelDownloadRecord sets it again.
     */
    final void hideActionPopup() {
        canRefresh = false;
        if (actionPopup != null) {
            actionPopup.dismiss();
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(2);
        }
    }

    /**
     * Acts only when the popup button tag and the cell state agree: "pauseDownLoad" on a stopped
     * cell starts it, and "starDownLoad" on a running cell stops it through stopDownload. Any
     * position that has a state, agreeing or not, schedules the status poll.
     */
    final void onDownloadToggle() {
        if (downloadStates.get(currentPosition) != null) {
            if (downloadButtons[0].getTag().equals("pauseDownLoad") && ((Boolean) downloadStates.get(currentPosition)).booleanValue()) {
                DownloadList.addDownload(currentItem);
                DownloadServiceStarter.startDownload(currentItem);
                setPaused(currentPosition, false);
            } else if (downloadButtons[0].getTag().equals("starDownLoad") && !((Boolean) downloadStates.get(currentPosition)).booleanValue()) {
                DownloadServiceStarter.stopDownload(currentItem);
                setPaused(currentPosition, true);
            }
            scheduleStatusPoll();
        }
    }

    /**
     * Cancels a pending pollRunnable and posts it again, so it runs once, 500 ms after the last
     * call.
     */
    final void scheduleStatusPoll() {
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 500);
    }

    /**
     * Removes the currentItem download: its database record, its partial .temp file and its
     * DownloadList entry, then sends a pause request and re-enables the popup. currentItem must be
     * set first.
     */
    private void cancelDownloadRecord() {
        downloadController.deleteRecord(currentItem.getGameDownloadurl());
        AppUtils.deleteApkFiles(tempPath() + ".temp");
        DownloadList.removeDownload(currentItem.getGameDownloadurl());
        DownloadServiceStarter.pauseDownload(currentItem);
        canRefresh = true;
    }

    /**
     * 获取当前下载文件在本地的保存路径
     */
    private String tempPath() {
        // Everything after the url's last '/', e.g. a/b/game.apk gives apkDir + game.apk.
        return Application.apkDir + this.currentItem.getGameDownloadurl().substring(this.currentItem.getGameDownloadurl().lastIndexOf("/") + 1, this.currentItem.getGameDownloadurl().length());
    }

    /**
     * Flips the first popup button between pause and start according to the clicked view's tag,
     * not downloadButtons[0]'s own tag; any other tag changes nothing.
     */
    public void Download(View v) {
        if (v.getTag().equals("pauseDownLoad")) {
            downloadIcons[0].setImageDrawable(getResources().getDrawable(R.drawable.activity_management_bag_kaishi));
            downloadButtons[0].setTag("starDownLoad");
        } else if (v.getTag().equals("starDownLoad")) {
            downloadIcons[0].setImageDrawable(getResources().getDrawable(R.drawable.activity_management_bag_zhangting));
            downloadButtons[0].setTag("pauseDownLoad");
        }
    }

    /**
     * Searches Application.pendingUpdateList by download url; first index, or -1 when absent or
     * the list is empty.
     */
    protected int indexOfInstalled(String path) {
        if (Application.pendingUpdateList.size() != 0) {
            for (int i = 0; i < Application.pendingUpdateList.size(); i++) {
                if (((GameInfoBean) Application.pendingUpdateList.get(i)).getGameDownloadurl().equals(path)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Package added and removed intents carry a package: data URI, so the filter needs the
     * "package" scheme to match them; download events use a separate filter.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, intentFilter);
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("boardcoast_for_download");
        downloadFilter.addAction("com.sysatia.gamemarket.networkgetdown");
        context.registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * Cancels any pending allUpdateRunnable and reposts it for 500 ms after the last press, then
     * handles the update/cancel toggle. "update" shows every progress panel, fills finished cells
     * to full, and switches to "cancleUpdate" only if some cell is unfinished: with 3 cells and 1
     * finished the tag changes, with all 3 finished it stays "update". "cancleUpdate" resets every
     * bar and sets progressCleared, so later progress broadcasts keep the bars at 0.
     */
    public void allUpdate(View v) {
        int i;
        handler.removeCallbacks(allUpdateRunnable);
        handler.postDelayed(allUpdateRunnable, 500);
        if (topButtons[0].getTag().equals("update")) {
            for (i = 0; i < downloadingApps.size(); i++) {
                if (((Boolean) finishedStates.get(i)).booleanValue()) {
                    ((ProgressBar) progressBars.get(i)).setProgress(Integer.parseInt(((GameInfoBean) downloadingApps.get(i)).getGameSize()));
                    ((TextView) progressTexts.get(i)).setText(context.getText(R.string.downfinish));
                }
                ((LinearLayout) installLayouts.get(i)).setVisibility(View.INVISIBLE);
                ((RelativeLayout) progressLayouts.get(i)).setVisibility(View.VISIBLE);
            }
            allPaused = true;
            progressCleared = false;
            int finishNum = 0;
            for (i = 0; i < downloadingApps.size(); i++) {
                if (((Boolean) finishedStates.get(i)).booleanValue()) {
                    finishNum++;
                }
            }
            if (finishNum != downloadingApps.size()) {
                topButtons[0].setTag("cancleUpdate");
                topButtonTexts[0].setText(context.getText(R.string.activity_gamemanagement_text_allcancle));
            }
        } else if (topButtons[0].getTag().equals("cancleUpdate")) {
            topButtons[0].setTag("update");
            topButtonTexts[0].setText(context.getText(R.string.activity_gamemanagement_text_allupdate));
            for (i = 0; i < downloadingApps.size(); i++) {
                ((TextView) progressTexts.get(i)).setText("");
                ((ProgressBar) progressBars.get(i)).setProgress(0);
                ((LinearLayout) installLayouts.get(i)).setVisibility(View.VISIBLE);
                ((RelativeLayout) progressLayouts.get(i)).setVisibility(View.INVISIBLE);
            }
            allPaused = false;
            progressCleared = true;
        }
    }

    /**
     * First index whose download url equals path, or -1.
     */
    protected int indexOfDownload(String path) {
        for (int i = 0; i < downloadingApps.size(); i++) {
            if (((GameInfoBean) downloadingApps.get(i)).getGameDownloadurl().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    public void switchToUninstallTab() {
        if (currentTab != 1) {
            currentTab = 1;
            clearAllLists();
            loadingBar.setVisibility(View.VISIBLE);
            // The tag is the batch-uninstall string resource, which unstallOnclick compares
            // against.
            topButtons[0].setTag(getResources().getString(R.string.activity_gamemanagement_frame_batch_uninstall));
            topButtonTexts[0].setText(getResources().getString(R.string.activity_gamemanagement_txt_batch_uninstall));
            classifyText.setText(context.getResources().getString(R.string.view_settinggame_text_text_id01) + "/");
            loadInstalledAsync();
        }
    }

    public void switchToDownloadTab() {
        if (currentTab != 2) {
            currentTab = 2;
            clearAllLists();
            topButtons[0].setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            // toggleAllDownloads expects this exact tag for its first press.
            topButtons[0].setTag("allstart");
            topButtonTexts[0].setText("全部开始");
            classifyText.setText(context.getResources().getString(R.string.view_settinggame_text_text_id01) + "/");
            loadDownloadsAsync();
        }
    }

    public void switchToUpdateTab() {
        if (currentTab != 3) {
            currentTab = 3;
            clearAllLists();
            loadingBar.setVisibility(View.VISIBLE);
            topButtons[0].setTag("update");
            topButtonTexts[0].setText(getResources().getString(R.string.activity_gamemanagement_text_allupdate));
            loadUpdatableApps();
        }
    }

    /**
     * Removes the currentItem download record on tabs 2 and 3; tab 2 then sends message 3, while
     * tab 3 first switches the cell back to its install panel. When currentItem's id equals
     * Application.appId, both Application update flags are cleared whatever the tab.
     */
    public void completeCurrentItem() {
        if (currentTab == 2) {
            categoryButtons[1].requestFocus();
            cancelDownloadRecord();
            handler.sendEmptyMessage(3);
        } else if (currentTab == 3) {
            toggleRowVisibility(false);
            categoryButtons[2].requestFocus();
            cancelDownloadRecord();
        }
        if (currentItem.getGameId().equals(Application.appId)) {
            Application.needUpdate = false;
            Application.showUpdateDialog = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_management);
        // context is set before initViews and handleActivityType, which both use it; initViews has
        // to follow setContentView so findViewById finds the views.
        context = this;
        initViews(context);
        handleActivityType();
    }

    @Override
    protected void onDestroy() {
        // Same test as handleActivityType, so only registered receivers are unregistered.
        if (activityType == 1) {
            this.unregisterReceiver(downloadReceiver);
            this.unregisterReceiver(packageReceiver);
        }
        // Removes the reload, update-all and start-all Runnables still queued on the handler, then
        // recycles the bitmaps this class decoded itself.
        this.handler.removeCallbacks(reloadRunnable);
        this.handler.removeCallbacks(allUpdateRunnable);
        this.handler.removeCallbacks(allStartRunnable);
        Iterator it = bitmaps.iterator();
        while (it.hasNext()) {
            Bitmap bitmap = (Bitmap) it.next();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        ImageView[] icons = downloadIcons;
        int count = icons.length;
        for (int index = 0; index < count; index++) {
            ImageView button = icons[index];
        }

        if (rootLayout != null)
            rootLayout = null;

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, as after each popup dismissal.
        getWindow().getDecorView().setSystemUiVisibility(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A pending GameTimer is finished and dropped each time the screen starts.
        if (pendingAction != null) {
            pendingAction.finishTimer();
            pendingAction = null;
        }
    }
    
    final void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Top-button handler keyed on the view's String tag. The batch-uninstall tag enters selection
     * mode, the cancel tag leaves it, and the ensure tag uninstalls the first selected game and
     * resets the button. Update tags go to allUpdate and start/pause tags to toggleAllDownloads.
     * The last branch checks topButtons[0]'s own tag for "alldelete" and deletes each package's
     * getVersion path and its .temp file before reloading.
     */
    public void unstallOnclick(View view) {
        String tag = (String) view.getTag();
        if (tag.equals(context.getResources().getString(R.string.activity_gamemanagement_frame_batch_uninstall))) {
            batchUninstallMode = true;
            setCheckVisibility(true);
            uninstallSelected.clear();
            topButtons[0].setTag(context.getResources().getString(R.string.activity_gamemanagement_frame_cancle_batch_uninstall));
            topButtonTexts[0].setText(context.getResources().getString(R.string.activity_gamemanagement_txt_cancle_batch_uninstall));
        } else if (tag.equals(context.getResources().getString(R.string.activity_gamemanagement_frame_cancle_batch_uninstall))) {

            topButtons[0].setTag(context.getResources().getString(R.string.activity_gamemanagement_frame_batch_uninstall));
            topButtonTexts[0].setText(context.getResources().getString(R.string.activity_gamemanagement_txt_batch_uninstall));
            batchUninstallMode = false;
            setCheckVisibility(false);
            topButtons[1].setVisibility(View.INVISIBLE);
            uninstallSelected.clear();
        } else if (tag.equals(context.getResources().getString(R.string.activity_gamemanagement_frame_ensure_batch_uninstall))) {

            batchUninstallMode = false;
            setCheckVisibility(false);
            uninstallSelected();
            topButtons[0].setTag(context.getResources().getString(R.string.activity_gamemanagement_frame_batch_uninstall));
            topButtonTexts[0].setText(context.getResources().getString(R.string.activity_gamemanagement_txt_batch_uninstall));
            topButtons[1].setVisibility(View.INVISIBLE);
        } else if (tag.equals("update") || tag.equals("cancleUpdate")) {

            allUpdate(view);
        } else if (tag.equals("allstart") || tag.equals("allpause")) {
            toggleAllDownloads();
        } else if (topButtons[0].getTag().equals("alldelete")) {
            for (int t = 0; t < deletableBundles.size(); t++) {
                String loaderFile = ((DownloadItemBean) deletableBundles.get(t)).getVersion();
                new File(loaderFile).delete();
                new File(loaderFile + ".temp").delete();
            }
            refreshAfterDelete();
        }
    }

    /**
     * Declared after its use in the row builders; field initialisers run during construction, so
     * it is set before onCreate runs.
     */
    public View.OnFocusChangeListener itemFocusListener = new ManagementFocusListener(this);

    /**
     * Runnables posted on handler: allStartRunnable by toggleAllDownloads after 100 ms,
     * allUpdateRunnable by allUpdate and pollRunnable by scheduleStatusPoll after 500 ms.
     */
    Runnable reloadRunnable = new FocusedButtonRunnable(this);
    
    Runnable pollRunnable = new EnableRefreshRunnable(this);
    
    Runnable allUpdateRunnable = new BatchActionRunnable(this);
    
    Runnable allStartRunnable = new ToggleAllRunnable(this);
    
}
