/*
 * Passes each chunk through unchanged while tallying its size into a TrafficRecord. afterReceived
 * handles data coming from the local side, and beforeSend handles data going back to it;
 * subclasses override both and call super first so the tally still runs.
 */
package com.elneren.and.proxy.handler;

import cn.lanvinia.netcore.nat.NatSession;

import com.elneren.and.proxy.handler.bean.TrafficRecord;

import java.nio.ByteBuffer;

public class BaseHandler {

    private TrafficRecord trafficRecord = new TrafficRecord();

    /**
     * 本地接收到数据
     *
     * @param session
     * @param buffer
     * @return
     */
    public ByteBuffer afterReceived(NatSession session, ByteBuffer buffer) {
        if(buffer != null){
            // Data received locally is headed upstream, so its remaining byte count goes to
            // setSent; a null buffer is skipped.
            trafficRecord.setSent(buffer.remaining());
        }
        return buffer;
    }

    /**
     * 发送数据给本地
     *
     * @param session
     * @param buffer
     * @return
     */
    public ByteBuffer beforeSend(NatSession session, ByteBuffer buffer) {
        if(buffer != null){
            trafficRecord.setReceive(buffer.remaining());
        }
        return buffer;
    }

    /**
     * 当TCP建立连接后，是否需要接收并处理本地数据。
     * 返回true表示需要，返回false表示不需要
     *
     * @param session
     * @return
     */
    public boolean isLocalReceiveDataWhenConnected(NatSession session) {
        return false;
    }

    public void dispose() {

    }

    public boolean isDispose() {
        return false;
    }

    public long getServerID() {
        return 0;
    }

    public TrafficRecord getTrafficRecord(){
        return trafficRecord;
    }
}
