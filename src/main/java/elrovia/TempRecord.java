package elrovia;

/**
 * One temperature reading of a user, as stored in the "temp" and "gravida" tables by DbManager.
 */
public class TempRecord {
    private int id;

    private int userId;

    /**
     * The reading as shown, e.g. "36.5".
     */
    private String value;

    /**
     * Milliseconds; together with userId it identifies the row for upload updates.
     */
    private long timestamp;

    /**
     * The day "yyyy-MM-dd", kept only in the "gravida" table.
     */
    private String time;

    /**
     * Not set by TempHistoryRunnable, so its records keep 0.
     */
    private long insertTime;

    /**
     * TempHistoryRunnable sets false on every new record.
     */
    private boolean upload;

    /**
     * There is no getter, so id shows up only in toString.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        // Debug text only. The keys userID and timeStamp are spelled differently from the fields.
        return "TempRecord{" +
                "id=" + id +
                ", userID=" + userId +
                ", value='" + value + '\'' +
                ", timeStamp=" + timestamp +
                ", time='" + time + '\'' +
                ", insertTime=" + insertTime +
                ", upload=" + upload +
                '}';
    }
}
