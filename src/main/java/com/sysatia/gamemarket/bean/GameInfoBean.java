/*
 * A Serializable value object for one game entry. Everything is held as a string except the isOpen
 * flag. DownloadRecordDao copies thirteen of these fields into and out of DOWNRECODE rows,
 * converting sizes between integer columns and decimal strings. The numeric-looking defaults
 * matter because that code parses some of them with Integer.parseInt.
 */
package com.sysatia.gamemarket.bean;

import java.io.Serializable;

public class GameInfoBean implements Serializable {

    private String localPath;
    private String gameIcon;
    /**
     * DOWNRECODE's primary key. DownloadRecordDao.insertRecord skips the insert entirely when a
     * row with this id already exists.
     */
    private String gameId;
    private String gameTitle; // 游戏标题
    private String gamePic;
    private String gameRating;
    private String gamePay;
    /**
     * Returned when nothing was set. DownloadRecordDao writes it into the integer gameAvg column
     * and reads it back as text.
     */
    private String gameAvg = "3";// 游戏平均分评分
    private String gameName;
    private String gameVersionName;
    /**
     * Defaults to "0". It is stored in DOWNRECODE's INTEGER gameVersionCode column and read back
     * with getString, so a stored 12 returns as "12".
     */
    private String gameVersionCode = "0";
    /**
     * Stored in DOWNRECODE's gamePackageName column, which onUpgrade adds to databases created at
     * schema version 1.
     */
    private String gamePackageName;
    private String gameAlias;
    /**
     * DownloadRecordDao uses this, not gameId, to find rows for getRecord and deleteRecord.
     * updateDownloadSize matches rows on this value and gameId together.
     */
    private String gameDownloadurl;
    /**
     * Defaults to "0" because DownloadRecordDao.insertRecord passes it to Integer.parseInt. A
     * null, empty or non-numeric value, or one above 2147483647, throws NumberFormatException
     * there.
     */
    private String gameSize = "0";
    /**
     * Parsed the same way as gameSize on insert. Reading a record back turns the stored integer
     * into a decimal string, for example 2048 becomes "2048".
     */
    private String gameDownloadSize = "0";
    private String gameRunenv;
    private String gameOperaenv;
    private String gameRemark;
    private String gameIntro;
    private String gameScore;
    private String gameTag;
    private String gameUrlBackup;
    /**
     * Starts true; only setOpen changes it, and toString prints it.
     */
    private boolean isOpen = true;
    private String gameBanner;
    /**
     * Stored in DOWNRECODE's gameDatePath column and restored by both read methods of
     * DownloadRecordDao.
     */
    private String gameDatePath;
    /**
     * Not among the columns DownloadRecordDao writes or reads, so it is null on any bean rebuilt
     * from DOWNRECODE.
     */
    private String savePath;

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getGameDatePath() {
        return gameDatePath;
    }

    public void setGameDatePath(String gameDatePath) {
        this.gameDatePath = gameDatePath;
    }

    public String getGameBanner() {
        return gameBanner;
    }

    public void setGameBanner(String gameBanner) {
        this.gameBanner = gameBanner;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameRating() {
        return localPath;
    }

    public void setGameRating(String gameRating) {
        this.localPath = gameRating;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public String getGamePic() {
        return gamePic;
    }

    public void setGamePic(String gamePic) {
        this.gamePic = gamePic;
    }

    public String getGamePay() {
        return gameRating;
    }

    public void setGamePay(String gameRating) {
        this.gameRating = gameRating;
    }

    public String getGameAvg() {
        return gameAvg;
    }

    public void setGameAvg(String gameAvg) {
        this.gameAvg = gameAvg;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGamePay2() {
        return gamePay;
    }

    public void setGamePay2(String gamePay) {
        this.gamePay = gamePay;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getGameAlias() {
        return gameAlias;
    }

    public void setGameAlias(String gameAlias) {
        this.gameAlias = gameAlias;
    }

    public String getGameDownloadurl() {
        return gameDownloadurl;
    }

    public void setGameDownloadurl(String gameDownloadurl) {
        this.gameDownloadurl = gameDownloadurl;
    }

    public String getGameSize() {
        return gameSize;
    }

    public void setGameSize(String gameSize) {
        this.gameSize = gameSize;
    }

    public String getGameRunenv() {
        return gameRunenv;
    }

    public void setGameRunenv(String gameRunenv) {
        this.gameRunenv = gameRunenv;
    }

    public String getGameOperaenv() {
        return gameOperaenv;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGameOperaenv(String gameOperaenv) {
        this.gameOperaenv = gameOperaenv;
    }

    public String getGameRemark() {
        return gameRemark;
    }

    public void setGameRemark(String gameRemark) {
        this.gameRemark = gameRemark;
    }

    public String getGameIntro() {
        return gameIntro;
    }

    public void setGameIntro(String gameIntro) {
        this.gameIntro = gameIntro;
    }

    public String getGameScore() {
        return gameScore;
    }

    public void setGameScore(String gameScore) {
        this.gameScore = gameScore;
    }

    public String getGameTag() {
        return gameTag;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }

    public String getGameUrlBackup() {
        return gameUrlBackup;
    }

    public void setGameUrlBackup(String gameUrlBackup) {
        this.gameUrlBackup = gameUrlBackup;
    }

    public String getGameDownloadSize() {
        return gameDownloadSize;
    }

    public void setGameDownloadSize(String gameDownloadSize) {
        this.gameDownloadSize = gameDownloadSize;
    }

    /**
     * Lists only a subset of the fields. Any field left null prints as "null".
     */
    @Override
    public String toString() {
        return "GameInfoBean [" + "gameId=" + gameId + ", gameAvg=" + gameAvg
                + ", gameName=" + gameName
                + ", gamePay=" + gamePay
                + ", gameVersionName=" + gameVersionName
                + ", gameVersionCode=" + gameVersionCode
                + ", gamePackageName=" + gamePackageName
                + ", gameDownloadurl=" + gameDownloadurl
                + ", gameRunenv=" + gameRunenv + ", gameOperaenv="
                + gameOperaenv + "" + ",isOpen=" + isOpen
                + "]";

    }

}
