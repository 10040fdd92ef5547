/*
 * Decodes a 12-byte server reply into a message type, an operation type and a result code. The
 * setters let callers overwrite the decoded values afterwards.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

/**
 * 服务器返回的简单结果大字节类型
 */
public class ServerResultBak implements Serializable {
    /** 数据结构大小 **/
    public static final int STRUCT_SIZE = 12;

    private static final long serialVersionUID = 1L;

    private byte msgType;
    private int operateType;
    private int result;

    /**
     * 构造方法
     */
    public ServerResultBak(byte[] buffer) {
        // The buffer needs at least 12 bytes, or arraycopy throws. Bytes 1 to 3 are never read,
        // and operateType comes from bytes 4 to 7.
        byte[] operateType = new byte[4];
        for(int i = 0; i < operateType.length; i++) {
            operateType[i] = 0;
        }
        System.arraycopy(buffer, 4, operateType, 0, operateType.length);
        
        byte[] result = new byte[4];
        for(int i = 0; i < result.length; i++) {
            result[i] = 0;
        }
        // The result occupies bytes 8 to 11, the last four bytes of STRUCT_SIZE.
        System.arraycopy(buffer, 4+4, result, 0, result.length);
        
        // The message type is the raw first byte, not converted.
        this.msgType = buffer[0];
        this.operateType = TypeConverter.byteToInt(operateType);
        this.result = TypeConverter.byteToInt(result);
    }

    @Override
    public String toString() {
        return "ServerResultBak [msgType=" + msgType + ", operateType=" + operateType + ", result=" + result + "]";
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
