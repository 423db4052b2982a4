/*
 * Holds one page of PartyRoomBean items with a nextCursorId string. Both fields are
 * package-private, so classes in this package can reach them without the accessors.
 */
package com.brinera.wanre.bean;

import java.util.List;

public class PartyRoomListBean {

    List<PartyRoomBean> list;

    String nextCursorId;

    public List<PartyRoomBean> getList() {
        return list;
    }

    public void setList(List<PartyRoomBean> list) {
        this.list = list;
    }

    public String getNextCursorId() {
        return nextCursorId;
    }

    public void setNextCursorId(String nextCursorId) {
        this.nextCursorId = nextCursorId;
    }
}
