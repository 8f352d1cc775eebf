package com.valrera.android.russiablock.bean;

/** One ad request of the page and, once it plays, the ad source that filled it. */
public class AdData {
    private String id;
    private String type;
    private String source;
    private String adSourceId;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdSourceId() {
        return this.adSourceId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
