/*
 * Stores how far each thread of a multi-thread download has got, in apkDownloading, with one row
 * per thread index under a shared downPath. insertThreads seeds the rows once, updateThreadLengths
 * writes each thread's downloadedBytes, getThreadLengths reads them back as a threadId-to-length
 * map, and deleteThreads removes them. Each call opens and closes its own database.
 */
package com.sysatia.gamemarket.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysatia.gamemarket.f.DownloadThread;

import java.util.HashMap;
import java.util.Map;

public class DownloadThreadDao {

    private DatabaseHelper helper = null;
    private Context context = null;

    public DownloadThreadDao(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * 获取某条下载记录中各线程已下载的长度
     */
    @SuppressLint("UseSparseArrays")
    public Map getThreadLengths(String downPath) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "SELECT threadId,downLength FROM apkDownloading WHERE downPath=?",
                        new String[]{downPath});
        Map map = new HashMap();
        while (cursor.moveToNext()) {
            map.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * 为每个下载线程向数据库中添加一条apkDownloading记录
     */
    public void insertThreads(DownloadThread threads[], String downPath) {
        // Rows are seeded only if none exist for this path, so a resumed download keeps its saved
        // lengths. A different thread count on resume does not add or remove rows.
        if (!hasThreads(downPath)) {
            // 不存在这样的记录 才插入数据
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                // Every thread gets a row with downLength 0, whatever its current downloadedBytes.
                // The loop runs in one transaction, so either all rows are inserted or none are.
                for (DownloadThread ginfo : threads) {
                    db.execSQL(
                            "INSERT INTO apkDownloading(downPath,threadId,downLength) values(?,?,?)",
                            new Object[]{downPath, ginfo.index, 0});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 删除对应的下载线程记录
     */
    public void deleteThreads(String downPath) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM apkDownloading WHERE downPath=?",
                new Object[]{downPath});
        db.close();
    }

    /**
     * 更新某条下载记录中各线程的已下载量
     */
    public void updateThreadLengths(DownloadThread threads[], String downPath) {
        // One transaction covers all threads, so the saved lengths for a path change together or
        // not at all.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (DownloadThread ginfo : threads) {
                db.execSQL(
                        "UPDATE apkDownloading SET downLength=? WHERE threadId=? AND downPath=?",
                        new String[]{ginfo.downloadedBytes + "", ginfo.index + "", downPath});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 判断是否已经存在这样的下载线程记录
     */
    public boolean hasThreads(String downPath) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM apkDownloading WHERE downPath=?",
                new String[]{downPath});
        boolean result = false;
        // True when at least one row exists for this path; insertThreads uses this as its guard.
        while (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }
}
