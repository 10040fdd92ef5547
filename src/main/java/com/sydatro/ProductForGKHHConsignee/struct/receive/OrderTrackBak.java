/*
 * Parses a fixed 48-byte received record into order-tracking values: message type, order status,
 * GPS latitude and longitude, a GPS point time string, a station string and an order id sequence.
 * The constructor copies each field's bytes out of the buffer at fixed offsets into a scratch
 * array and hands that array to TypeConverter for decoding. After construction the object is
 * read-only, with only getters and toString.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

/**
 * 订单追踪接口数据结构
 */
public class OrderTrackBak implements Serializable{
    /*
     * 数据结构大小
     */
    public static final int STRUCT_SIZE = 48;

    private static final long serialVersionUID = 1L;

    private byte msgType;
    private int ordStatus;
    private float gpsLat;
    private float gpsLon;
    private String GpsPointTime;
    private String station;
    private long ordIdSeq;

    /**
     * 构造方法
     */
    public OrderTrackBak(byte[] buffer) {
        // The buffer must hold at least 48 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException. Bytes 1 to 3 are never read, and ordStatus comes from bytes 4
        // to 7.
        byte[] ordStatus = new byte[4];
        for(int i = 0; i < ordStatus.length; i++) {
            ordStatus[i] = 0;
        }
        System.arraycopy(buffer, 4, ordStatus, 0, ordStatus.length);
        
        byte[] gpsLat = new byte[4];
        for(int i = 0; i < gpsLat.length; i++) {
            gpsLat[i] = 0;
        }
        System.arraycopy(buffer, 8, gpsLat, 0, gpsLat.length);
        
        byte[] gpsLon = new byte[4];
        for(int i = 0; i < gpsLon.length; i++) {
            gpsLon[i] = 0;
        }
        System.arraycopy(buffer, 12, gpsLon, 0, gpsLon.length);
        
        // The time occupies bytes 16 to 35, so the next field starts at 36, which is the station
        // offset written as 32+4.
        byte[] GpsPointTime = new byte[20];
        for(int i = 0; i < GpsPointTime.length; i++) {
            GpsPointTime[i] = 0;
        }
        System.arraycopy(buffer, 16, GpsPointTime, 0, GpsPointTime.length);
        
        byte[] station = new byte[3];
        for(int i = 0; i < station.length; i++) {
            station[i] = 0;
        }
        // Station takes three bytes, 36 to 38. Byte 39 is skipped so the 8-byte order id lands at
        // 40 to 47, ending exactly at STRUCT_SIZE.
        System.arraycopy(buffer, 32+4, station, 0, station.length);
        
        byte[] ordIdSeq = new byte[8];
        for(int i = 0; i < ordIdSeq.length; i++) {
            ordIdSeq[i] = 0;
        }
        System.arraycopy(buffer, 32+8, ordIdSeq, 0, ordIdSeq.length);
        
        // The message type is taken raw from byte 0, without conversion.
        this.msgType = buffer[0];
        this.ordStatus = TypeConverter.byteToInt(ordStatus);
        this.gpsLat = TypeConverter.byteToFloat(gpsLat);
        this.gpsLon = TypeConverter.byteToFloat(gpsLon);
        this.GpsPointTime = TypeConverter.byteToString(GpsPointTime);
        this.station = TypeConverter.byteToString(station);
        this.ordIdSeq = TypeConverter.byteToLong(ordIdSeq);
    }

    @Override
    public String toString() {
        return "OrderTrackBak [msgType=" + msgType + ", ordStatus=" + ordStatus + ", gpsLat=" + gpsLat + ", gpsLon=" + gpsLon
                + ", GpsPointTime=" + GpsPointTime + ", station=" + station + ", ordIdSeq=" + ordIdSeq + "]";
    }

    
    public byte getMsgType() {
        return msgType;
    }

    
    public int getOrdStatus() {
        return ordStatus;
    }

    
    public float getGpsLat() {
        return gpsLat;
    }

    
    public float getGpsLon() {
        return gpsLon;
    }

    
    public String getGpsPointTime() {
        return GpsPointTime;
    }

    
    public String getStation() {
        return station;
    }

    
    public long getOrdIdSeq() {
        return ordIdSeq;
    }
    
}
