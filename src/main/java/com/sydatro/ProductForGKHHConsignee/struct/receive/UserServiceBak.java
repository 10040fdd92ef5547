/*
 * Decodes an 8-byte reply holding a message type and an integer result, and exposes both through
 * getters.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

/**
 * 用户服务接口数据结构
 */
public class UserServiceBak implements Serializable{
    /*
     * 数据结构大小
     */
    public static final int STRUCT_SIZE = 8;

    private static final long serialVersionUID = 1L;

    private byte msgType;
    private int result;
    
    /**
     * 构造方法
     */
    public UserServiceBak(byte[] buffer) {
        byte[] result = new byte[4];
        for(int i = 0; i < result.length; i++) {
            result[i] = 0;
        }
        // The buffer must hold at least 8 bytes, or arraycopy throws. Bytes 1 to 3 are skipped,
        // and the result is read from bytes 4 to 7.
        System.arraycopy(buffer, 4, result, 0, result.length);
       
        this.msgType = buffer[0];
        this.result = TypeConverter.byteToInt(result);
    }

    @Override
    public String toString() {
        return "UserServiceBak [msgType=" + msgType + ", result=" + result + "]";
    }

    public int getResult() {
        return result;
    }
    
    public byte getMsgType() {
        return msgType;
    }
    
}
