package com.zaldavia.lyt.bean;

/**
 * One news channel of the old channel editor. Kept by FinalDb (utils.ChannelManage), which needs
 * the no-argument constructor and uses id as the key.
 */
public class ChannelItem {

    private Integer id;
    private String name;
    private Integer orderId;
    /** Group of the channel: 0 none, 1 recommended, 2 departments, 3 counties. */
    private Integer selected;
    private Integer catid;
    private String act;
    private String url;

    public ChannelItem() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public Integer getCatid() {
        return catid;
    }

    public void setCatid(Integer catid) {
        this.catid = catid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Channels parsed from different responses are the same channel when their catid is equal;
     * F_news relies on this to take the user's channels out of the group lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChannelItem)) {
            return false;
        }
        ChannelItem other = (ChannelItem) o;
        return catid != null && catid.equals(other.catid);
    }

    @Override
    public int hashCode() {
        return catid == null ? 0 : catid.hashCode();
    }
}
