package com.library.booklibrary.data.local.entity;

/**
 * Encja kolejki offline (tabela pending_sync): one change waiting to be sent to the server.
 */
public class PendingSyncEntity {

    private Long id;
    private String action;
    private String entityType;
    private Long entityId;
    private String jsonData;

    /**
     * Time the change was queued (ms). The queue is sent oldest first by this value.
     */
    private long timestamp;
    private int retryCount;
    private String lastError;

    /**
     * 0 means due at once; otherwise the entry waits until this time (ms).
     */
    private long nextRetryTime;

    /**
     * Stamps the queue time, so entries made one after another keep their order.
     */
    public PendingSyncEntity() {
        this.timestamp = System.currentTimeMillis();
    }

    // Getters and Setters

    public String getAction() {
        return action;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public Long getId() {
        return id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getLastError() {
        return lastError;
    }

    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setNextRetryTime(long nextRetryTime) {
        this.nextRetryTime = nextRetryTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
