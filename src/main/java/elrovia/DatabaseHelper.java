/*
 * Creates and versions a local SQLite database of three per-user tables, each row carrying an
 * upload flag. SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade
 * when DATABASE_VERSION is higher than the stored version. The upgrade drops all three tables and
 * their rows and rebuilds them through onCreate, so raising the version discards existing data.
 */
package elrovia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "DataBase.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on (timestamp, user_id) means a second reading for the same user and
        // timestamp deletes the old row and inserts the new one with a fresh _id, instead of
        // failing.
        String createTemp = "create table if not exists temp " +
                "(_id integer primary key autoincrement," +  // 唯一ID
                "timestamp integer not null," +              // 默认时间戳
                "inserttime integer not null," +             // 系统时间戳
                "user_id integer not null," +                // 用户 id
                "value text not null," +                     // 温度值
                "upload integer not null," +                 // 是否上传
                "unique (timestamp ,user_id) ON CONFLICT REPLACE)";
        db.execSQL(createTemp);

        // The composite index starts with user_id, so it serves queries that filter by user and
        // then range or order by timestamp.
        String temp_index = "CREATE INDEX temp_index on temp (user_id, timestamp, inserttime);";
        db.execSQL(temp_index);

        // Here the unique key uses the text time column, not timestamp. Two rows with the same
        // time string for one user replace each other even when their timestamps differ.
        String createGravida = "create table if not exists gravida " +
                "(_id integer primary key autoincrement," +  // 唯一ID
                "timestamp integer not null," +              // 默认时间戳
                "time text not null," +
                "inserttime integer not null," +             // 系统时间戳
                "user_id integer not null," +                // 用户 id
                "value text not null," +
                "upload integer not null," +                 // 是否上传
                "unique (time ,user_id) ON CONFLICT REPLACE)";
        db.execSQL(createGravida);

        // Rows with the same timestamp and user replace each other whatever their type, so a user
        // keeps at most one event per timestamp.
        String createPeriod = "create table if not exists period" +
                "(_id integer primary key autoincrement," +  // 唯一ID
                "timestamp integer not null," +              // 当前时间戳
                "time text not null," +
                "user_id integer not null," +                // 用户 id
                "type integer not null," +                   // 事件类型
                "upload integer not null," +                 // 是否上传
                "unique (timestamp, user_id) ON CONFLICT REPLACE)";
        db.execSQL(createPeriod);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping temp also drops temp_index, which lets the CREATE INDEX in onCreate run again
        // without clashing.
        db.execSQL("drop table if exists temp");
        db.execSQL("drop table if exists gravida");
        db.execSQL("drop table if exists period");
        onCreate(db);
    }
}
