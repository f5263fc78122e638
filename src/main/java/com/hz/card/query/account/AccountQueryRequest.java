/*
 * Builds the balance-query request frame: toBytes places the string from the inherited
 * buildRequest before a run of fixed text fields and encodes the whole as UTF-8, while
 * getServiceCode returns this request's fixed code.
 */
package com.hz.card.query.account;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

/**
 * 余额查询
 */
public final class AccountQueryRequest extends ProtocolMessage implements FrameSerializable {
    private String terminalId = "3104830010000003006";
    private String merchantId = "0085000000026838";
    private String msgVersion = "5";
    private String batchNo = "0000000";
    private String reserved = "0000";
    private String traceNo = "00000000";
    private String padding = "FFFFFFFFFFFFFFFFFFFF";
    private String mask = "FFFF0000FFFF";
    private String keyId = "876A6E01";

    @Override
    public final byte[] toBytes() {
        // The fields are joined with no separators, so the 95-character payload is positional and
        // changing one field's length shifts every later field.
        StringBuilder temp = new StringBuilder();
        temp.append(terminalId).append(merchantId)
                .append(msgVersion).append(batchNo)
                .append(reserved).append(traceNo)
                .append(padding).append(mask).append(keyId);
        String base = buildRequest();
        return (base + temp.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public final String getServiceCode() {
        return "01387304";
    }
}
