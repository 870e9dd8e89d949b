/*
 * Stores and reads measurement records and period entries in a local SQLite database, using the
 * helper created in the constructor. Each data method opens its own database from the helper and
 * runs one query, insert, update or delete. It closes the cursor and database in a finally block
 * and reports trouble through its return value instead of throwing: false, or whatever rows were
 * read before the error. Readers map each cursor row back into a TempRecord or Period, and writers
 * map fields into ContentValues with the upload flag stored as 1 or 0. Batch inserts and the batch
 * upload update run inside one transaction, so an exception part way through rolls back the whole
 * batch.
 */
package elrovia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

//数据库操作类
public class DbManager {
    /**
     * Only source of database handles; no connection is kept open between calls, because every
     * method closes the one it opened.
     */
    private DatabaseHelper dbHelper;//数据库帮助类
    /**
     * A map key rather than a table column: getInsertTimeSummaries puts each batch's
     * min(timestamp) under this key and its max(timestamp) under COLUMN_END_TIME.
     */
    public static final String COLUMN_START_TIME="starttime";//第一次数据的记录时间
    public static final String COLUMN_END_TIME="endtime";//最后一次数据的记录时间
    /**
     * Unlike the two keys above, this is a real column as well as a map key, and it is what ties
     * the rows of one batch together.
     */
    public static final String COLUMN_INSERT_TIME="inserttime";//记录插入数据的时间

    public DbManager(Context context){
        dbHelper=new DatabaseHelper(context);
    }

    //向数据库中插入一次采集的数据
    public boolean insertRecords(ArrayList<TempRecord> records,long insertTime,String table){
        SQLiteDatabase db=null;
        // Stays true only if every insert returned a positive row id and nothing threw. A row
        // whose insert returns -1 makes the result false, but because no exception is raised the
        // transaction is still marked successful and the other rows are committed.
        boolean insetState=true;
        try{
            db=dbHelper.getWritableDatabase();
            // One transaction around the whole loop: a throw skips setTransactionSuccessful, so
            // the endTransaction in finally rolls back every row already inserted in this call.
            db.beginTransaction();
            for(TempRecord record:records) {
                ContentValues values = new ContentValues();
                values.put("user_id",record.getUserId());
                values.put( "value",record.getValue());
                values.put( "timestamp",record.getTimestamp());
                // Every row of one call gets the same insertTime. That shared value is later what
                // getInsertTimeSummaries groups by, and what getTempRecords and deleteTempRecords
                // match on.
                values.put(COLUMN_INSERT_TIME, insertTime);
                values.put("upload", record.isUpload() ? 1 : 0);
                // Only the gravida table gets the extra time text column; for any other table the
                // record's time is not stored. A null table throws here, and the catch turns that
                // into a false result.
                if (table.equals("gravida")){
                    values.put("time", record.getTime());
                }
                long rowID = db.insert(table, null, values);
                if (rowID <= 0) {
                    insetState = false;
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            insetState=false;
            e.printStackTrace();
        }
        finally {
            if(db!=null){
                Log.e("成功记录","");
                // endTransaction has to come before close. It commits if setTransactionSuccessful
                // was reached and rolls back otherwise.
                db.endTransaction();
                db.close();
            }
        }

        return insetState;
    }

    //从数据库中获取插入信息
    public ArrayList<HashMap<String, String>> getInsertTimeSummaries(int userId,String table,int page){
        SQLiteDatabase db=null;
        //最后一次和第一次记录的时间戳
        Cursor cursor=null;
        ArrayList<HashMap<String, String>> summaries=new ArrayList<>();
        try{
            // The query groups the user's rows by insert time, one summary per batch, sorted by
            // insert time ascending. Its limit string has the form "offset,count" and page is
            // zero-based, so page 2 gives "20,10": it skips the first 20 batches and returns up to
            // 10 more. A page past the end yields an empty list.
            db=dbHelper.getWritableDatabase();
            // Each summary row is one batch: its earliest and latest record timestamps plus the
            // batch's insert time.
            String[] columns={"min(timestamp) as a","max(timestamp) as b",COLUMN_INSERT_TIME};
            //按插入时间分组，每页10条
            cursor=db.query(true,table,columns,"user_id = ?",new String[]{String.valueOf(userId)},COLUMN_INSERT_TIME
                    ,null,COLUMN_INSERT_TIME,String.format(Locale.getDefault(),"%d,%d",page*10,10));
            if (cursor!=null){
                while (cursor.moveToNext()){
                    HashMap<String,String> timeMap = new HashMap<>();
                    // The min and max aggregates are read as strings, so the map holds their
                    // decimal text. The insert time is read as a long and converted with
                    // String.valueOf, giving text that can be handed straight to getTempRecords or
                    // deleteTempRecords.
                    timeMap.put(COLUMN_START_TIME, cursor.getString(cursor.getColumnIndex("a")));
                    timeMap.put(COLUMN_END_TIME, cursor.getString(cursor.getColumnIndex("b")));
                    timeMap.put(COLUMN_INSERT_TIME, String.valueOf(cursor.getLong(cursor.getColumnIndex(COLUMN_INSERT_TIME))));
                    summaries.add(timeMap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        // On any exception the list holds whatever summaries were read before it, possibly none.
        return summaries;
    }

    //从数据库中获取温度数据
    public ArrayList<TempRecord> getTempRecords(int userId, String insertTime){
        ArrayList<TempRecord> records=new ArrayList<>();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        try{
            db=dbHelper.getWritableDatabase();
            // Reads only the temp table, whatever table the batch summaries came from. Rows are
            // returned oldest timestamp first, and insertTime is bound as a text argument.
            cursor=db.query(true,"temp",null,"user_id = ? and inserttime = ?",new String[]{String.valueOf(userId),insertTime},null,null,"timestamp",null);
            if(cursor!=null) {
                while (cursor.moveToNext()) {
                    TempRecord record = new TempRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    record.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                    record.setValue(cursor.getString(cursor.getColumnIndex("value")));
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    record.setInsertTime(cursor.getLong(cursor.getColumnIndex(COLUMN_INSERT_TIME)));
                    // Any stored upload value other than 1 reads back as not uploaded.
                    record.setUpload(cursor.getInt(cursor.getColumnIndex("upload")) == 1);
                    records.add(record);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return records;
    }

    //根据pid和时间删除温度
    public boolean deleteTempRecords(int userId, String insertTime){
        SQLiteDatabase db = null;
        boolean deleteState = true;
        try{
            db = dbHelper.getWritableDatabase();
            // Removes a whole batch: every temp row of this user that shares the insert time.
            // Deleting nothing counts as failure, so repeating the call for the same batch returns
            // false.
            long num = db.delete("temp", "user_id = ?" + " and " + COLUMN_INSERT_TIME + " = ?",
                    new String[]{String.valueOf(userId), insertTime});
            if (num <= 0){
                deleteState = false;
            }
        }catch (Exception e){
            deleteState = false;
            e.printStackTrace();
        }finally {
            if (db != null){
                Log.e("成功删除记录","");
                db.close();
            }
        }
        return deleteState;
    }

    /**
     * Inserts a single gravida row without a transaction. Unlike insertRecords, the insert time
     * comes from the record itself rather than from a value shared by a batch.
     */
    public boolean insertGravida(TempRecord record){
        SQLiteDatabase db=null;
        boolean inserState=true;
        try{
            db=dbHelper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("user_id",record.getUserId());
            values.put("value",record.getValue());
            values.put("timestamp",record.getTimestamp());
            values.put("time", record.getTime());
            values.put(COLUMN_INSERT_TIME,record.getInsertTime());
            values.put("upload", record.isUpload() ? 1 : 0);
            long rowID=db.insert("gravida",null,values);
            System.out.println("DBManager.insertGravida "+record.toString()+",id = "+rowID);
            // db.insert returns -1 when the row cannot be inserted, so only a negative id is
            // treated as failure here.
            if(rowID<0){
                inserState=false;
            }
        }catch (Exception e){
            inserState=false;
            e.printStackTrace();
        }
        finally {
            if (db!=null){
                Log.e("成功记录","");
                db.close();
            }
        }
        return inserState;
    }

    /**
     * With date 0 all of the user's gravida rows are returned. Otherwise interval 0 filters to the
     * day containing date, and any other interval filters to that month.
     */
    public ArrayList<TempRecord> getGravidaRecords(int userId, long date, int interval){
        ArrayList<TempRecord> records=new ArrayList<>();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        try{
            db=dbHelper.getWritableDatabase();
            String query = "user_id = ?";
            String[] selectionArgs;
            if (date != 0) {
                query = query + " and time like ?";
                String time;
                //interval为0时按日匹配，否则按月匹配
                if (interval == 0)
                    time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(date));
                else
                    time = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(date));
                // The formatted date is wrapped in % wildcards, so it matches anywhere inside the
                // stored time text. For interval 0 the pattern has the form %yyyy-MM-dd%, and for
                // any other interval %yyyy-MM%. Formatting uses the device's default time zone and
                // locale, so the stored time text must have been written the same way to match.
                selectionArgs = new String[]{String.valueOf(userId),"%"+time+"%"};
            } else {
                selectionArgs = new String[]{String.valueOf(userId)};
            }
            // Ordered by insert time, not by timestamp as the temp reads are.
            cursor=db.query(true,"gravida",null,query,selectionArgs,null,null,COLUMN_INSERT_TIME,null);
            if(cursor!=null) {
                while (cursor.moveToNext()) {
                    TempRecord record = new TempRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    record.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                    record.setValue(cursor.getString(cursor.getColumnIndex("value")));
                    // Only this reader copies the time column into the record.
                    record.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    record.setInsertTime(cursor.getLong(cursor.getColumnIndex(COLUMN_INSERT_TIME)));
                    record.setUpload(cursor.getInt(cursor.getColumnIndex("upload")) == 1);
                    records.add(record);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }

        }
        return records;
    }

    public ArrayList<Period> getPeriods(int userId){
        ArrayList<Period> records=new ArrayList<>();
        SQLiteDatabase db=null;
        Cursor cursor=null;
        try{
            db=dbHelper.getWritableDatabase();
            // Returns the user's period entries ordered by timestamp; an unknown user gives an
            // empty list.
            cursor=db.query(true,Period.TABLE_NAME,null,Period.COLUMN_USER_ID+" = ?",new String[]{String.valueOf(userId)},null,null,Period.COLUMN_TIMESTAMP,null);
            if(cursor!=null) {
                while (cursor.moveToNext()) {
                    Period record = new Period();
                    record.setId(cursor.getInt(cursor.getColumnIndex(Period.COLUMN_ID)));
                    record.setUserId(cursor.getInt(cursor.getColumnIndex(Period.COLUMN_USER_ID)));
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex(Period.COLUMN_TIMESTAMP)));
                    record.setTime(cursor.getString(cursor.getColumnIndex(Period.COLUMN_TIME)));
                    // The type is copied as the stored integer with no mapping or check.
                    record.setType(cursor.getInt(cursor.getColumnIndex(Period.COLUMN_TYPE)));
                    record.setUpload(cursor.getInt(cursor.getColumnIndex(Period.COLUMN_UPLOAD)) == 1);
                    records.add(record);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return records;
    }

    /**
     * Inserts a single period row without a transaction; period rows have no insert time column.
     */
    public boolean insertPeriod(Period period){
        SQLiteDatabase db=null;
        boolean inserState=true;
        try{
            db=dbHelper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put(Period.COLUMN_USER_ID,period.getUserId());
            values.put(Period.COLUMN_TIMESTAMP,period.getTimestamp());
            values.put(Period.COLUMN_TIME, period.getTime());
            values.put(Period.COLUMN_TYPE,period.getType());
            values.put(Period.COLUMN_UPLOAD, period.isUpload() ? 1 : 0);
            long rowID=db.insert(Period.TABLE_NAME,null,values);
            System.out.println("DBManager.insertPeriod "+period.toString()+",id = "+rowID);
            if(rowID<0){
                inserState=false;
            }
        }catch (Exception e){
            inserState=false;
            e.printStackTrace();
        }
        finally {
            if (db!=null){
                Log.e("成功记录","");
                db.close();
            }
        }
        return inserState;
    }

    public boolean deletePeriod(Period period){
        SQLiteDatabase db = null;
        boolean deleteState = true;
        try{
            db = dbHelper.getWritableDatabase();
            // Rows are matched by user and timestamp, not by id. Every period of this user at that
            // timestamp is deleted together, and the period's other fields are ignored.
            long num = db.delete(Period.TABLE_NAME, Period.COLUMN_USER_ID + " = ?" + " and " + Period.COLUMN_TIMESTAMP + " = ?",
                    new String[]{String.valueOf(period.getUserId()), String.valueOf(period.getTimestamp())});
            if (num <= 0){
                deleteState = false;
            }
        }catch (Exception e){
            deleteState = false;
            e.printStackTrace();
        }finally {
            if (db != null){
                Log.e("成功删除记录","");
                db.close();
            }
        }
        return deleteState;
    }

    public boolean updatePeriodUpload(Period period) {
        SQLiteDatabase db = null;
        boolean updateState = true;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values=new ContentValues();
            // Writes the flag carried by the object, so this call can set a row to either uploaded
            // or not uploaded. The gravida and temp updaters, by contrast, always write 1.
            values.put(Period.COLUMN_UPLOAD, period.isUpload() ? 1 : 0);
            long result = db.update(Period.TABLE_NAME, values, Period.COLUMN_USER_ID + " = ?" +
                            " and " + Period.COLUMN_TIMESTAMP + " = ?",
                    new String[]{String.valueOf(period.getUserId()), String.valueOf(period.getTimestamp())});
            // Zero matched rows, for example an unknown user or timestamp, counts as failure.
            if (result <= 0){
                updateState = false;
            }
        } catch (Exception e) {
            updateState = false;
            e.printStackTrace();
        } finally {
            if (db != null){
                Log.e("更新记录成功","");
                db.close();
            }
        }
        return updateState;
    }

    public boolean insertPeriods(ArrayList<Period> periods){
        SQLiteDatabase db=null;
        boolean insetState=true;
        try {
            db=dbHelper.getWritableDatabase();
            // Same transaction rules as insertRecords: a thrown exception rolls back the batch,
            // while a single insert returning -1 only makes the result false.
            db.beginTransaction();
            for(Period period:periods) {
                ContentValues values = new ContentValues();
                values.put(Period.COLUMN_USER_ID,period.getUserId());
                values.put( Period.COLUMN_TYPE,period.getType());
                values.put( Period.COLUMN_TIMESTAMP,period.getTimestamp());
                values.put(Period.COLUMN_TIME, period.getTime());
                values.put(Period.COLUMN_UPLOAD,period.isUpload() ? 1 : 0);
                long rowID = db.insert(Period.TABLE_NAME, null, values);
                if (rowID <= 0) {
                    insetState = false;
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            insetState=false;
            e.printStackTrace();
        }
        finally {
            if(db!=null){
                Log.e("成功记录经期数据","");
                db.endTransaction();
                db.close();
            }
        }

        return insetState;
    }

    public ArrayList<TempRecord> getUnuploadedRecords(int userID,String table){
        SQLiteDatabase db=null;
        ArrayList<TempRecord> records=new ArrayList<>();
        Cursor cursor=null;
        try{
            db=dbHelper.getWritableDatabase();
            // Matches rows stored with upload 0, oldest timestamp first. The time column is not
            // copied, so records read from gravida come back without it.
            cursor=db.query(true,table,null,"user_id = ? and upload = 0",
                    new String[]{String.valueOf(userID)},null,null,"timestamp",null);
            if(cursor!=null) {
                while (cursor.moveToNext()) {
                    TempRecord record = new TempRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    record.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                    record.setValue(cursor.getString(cursor.getColumnIndex("value")));
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    record.setInsertTime(cursor.getLong(cursor.getColumnIndex(COLUMN_INSERT_TIME)));
                    record.setUpload(cursor.getInt(cursor.getColumnIndex("upload")) == 1);
                    records.add(record);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }

            if(db!=null){
                db.close();
            }
        }
        return records;
    }

    public boolean updateGravidaUpload(TempRecord record){
        SQLiteDatabase db=null;
        boolean updateStates=true;
        try{
            db=dbHelper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("upload",1);
            // Marks every gravida row of this user with the record's timestamp as uploaded. No
            // other field of the record takes part in the match.
            long result=db.update("gravida",values, "user_id = ?"+
                            " and timestamp = ?",
                    new String[]{String.valueOf(record.getUserId()),String.valueOf(record.getTimestamp())});
            if(result<=0){
                updateStates=false;
            }

        }catch (Exception e){
            updateStates=false;
            e.printStackTrace();
        }finally {
            if(db!=null){
                Log.e("更新记录成功","");
                db.close();
            }
        }
        return updateStates;
    }

    public boolean updateTempUploads(ArrayList<TempRecord> uploadStatues){
        SQLiteDatabase db=null;
        boolean updateStates=true;
        try {
            db=dbHelper.getWritableDatabase();
            // All updates share one transaction, so an exception undoes the flags already set in
            // this call. A record that matches no row only makes the result false, and the
            // remaining updates still commit.
            db.beginTransaction();
            System.out.println("DBManager.uploadStateTempata" + uploadStatues.toString());
            for(TempRecord record:uploadStatues){
                ContentValues values=new ContentValues();
                values.put("upload",1);
                // A row is matched by user and timestamp; the record's id and insert time are not
                // used.
                long result=db.update("temp",values, "user_id = ?"+
                                " and timestamp = ?",
                        new String[]{String.valueOf(record.getUserId()),String.valueOf(record.getTimestamp())});
                if(result<=0){
                    updateStates=false;
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            updateStates=false;
            e.printStackTrace();
        }finally {
            if(db!=null){
                Log.e("更新记录成功","");
                db.endTransaction();
                db.close();
            }
        }
        return updateStates;
    }
}
