/*
 * Serializable data holder for one period entry, together with the table and column names
 * DbManager uses to insert, query, update and delete it.
 */
package elrovia;

import java.io.Serializable;

public class Period implements Serializable {
    public static final String TABLE_NAME = "period";
    /**
     * Read into id by getPeriods but never written; no writer sets it.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_UPLOAD = "upload";

    private int id;

    private int userId;

    /**
     * Together with userId this is what deletePeriod and updatePeriodUpload match on.
     */
    private long timestamp;

    private String time;

    /**
     * Stored and read back as a plain integer; no values are interpreted here.
     */
    private int type;

    /**
     * Persisted as 1 or 0, and only a stored 1 reads back as true.
     */
    private boolean upload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Period{" +
                "id=" + id +
                ", userID=" + userId +
                ", timeStamp=" + timestamp +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", upload=" + upload +
                '}';
    }
}
