/*
 * Opens the app's SQLite file "HiMeGame.db" at schema version 2. It creates four tables on first
 * use: per-thread download progress, one row per download record, and two game lists. It upgrades
 * a version 1 file by adding seven columns to DOWNRECODE.
 */
package com.sysatia.gamemarket.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade with the old and new
        // numbers the next time the database is opened.
        super(context, "HiMeGame.db", null, 2);
    }

    /**
     * Runs only when the database file does not exist yet; existing files go through onUpgrade
     * instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // apkDownloading 记录 每条下载记录的 每个下载线程 在下载时 已下载的文件长度
        db.execSQL("CREATE TABLE apkDownloading(_id integer primary key autoincrement,downPath varchar(100),threadId INTEGER,downLength INTEGER)");
        // 记录所有的下载记录
        db.execSQL("CREATE TABLE DOWNRECODE(gameDownloadurl varchar(100),gameIcon varchar(100),gameName varchar(20),gameSize INTEGER,gameDownloadSize INTEGER,gameId varchar(20) primary key,gamePackageName varchar(50), gameVersionCode INTEGER,gameOperaenv varchar(20),gameDatePath varchar(100),gameRunenv varchar(50),gameAvg INTEGER,gameVersionName varchar(20))");

        // Keyed by gameId, so inserting the same id twice fails on the primary key.
        db.execSQL("CREATE TABLE emgame(gameId varchar(20) primary key,gameDownloadPath varchar(100),gameIcon varchar(100),gameSize INTEGER, gameRunenv varchar(50),gameAvg INTEGER,gameVersionName varchar(20),gameName varchar(20),gamePackageName varchar(50), gameVersionCode INTEGER, gameDatePath varchar(100),gameOperaenv varchar(20))");

        // Same shape as emgame plus a gamePlayTime column, again one row per gameId.
        db.execSQL("CREATE TABLE emrecentgame(gameId varchar(20) primary key,gameDownloadPath varchar(100),gameIcon varchar(100),gameSize INTEGER, gameRunenv varchar(50),gameAvg INTEGER,gameVersionName varchar(20),gameName varchar(20),gamePackageName varchar(50),gameOperaenv varchar(20),gameDatePath varchar(100),gamePlayTime long)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; any other version pair leaves the schema as it is.
        if (oldVersion == 1 && newVersion == 2) {
            // The columns are appended in the same order onCreate declares them. A migrated table
            // therefore has the same column order as a new one, which DownloadRecordDao relies on
            // when it reads columns by index 0 to 12.
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gamePackageName varchar(50)");
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gameVersionCode INTEGER");
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gameOperaenv varchar(20)");
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gameDatePath varchar(100)");
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gameRunenv varchar(50)");
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gameAvg INTEGER");
            db.execSQL("ALTER TABLE DOWNRECODE ADD COLUMN gameVersionName varchar(20)");
        }
    }
}
