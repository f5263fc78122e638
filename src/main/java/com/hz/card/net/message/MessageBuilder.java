/*
 * Serializes a batch of card transactions into one UTF-8 text frame: a fixed-width header made of
 * the zero-filled default fields and ended by a newline, followed by the text of every
 * transaction. Each constructor wraps its CardTransInfo input in ConfigPacket objects and keeps
 * them in the same order in items. toBytes reads only items and the header fields. Nothing in the
 * class assigns the header fields after construction, so every frame carries the defaults shown.
 */
package com.hz.card.net.message;

import com.hz.card.dao.ConfigPacket;
import com.hz.card.model.CardTransInfo;
import com.hz.card.packet.FrameSerializable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class MessageBuilder implements FrameSerializable {

    //message type TH 报文类型
    private String msgType = "TH";
    //version 1 4
    private String version = "4";
    //terminalid 11 11111111111
    private String terminalId = "11111111111";
    //batchno 7 批次号 0000000
    private String batchNo = "0000000";
    //traceno 9 流水号
    private String traceNo = "000000000";
    //seqno 6 序列号 000001
    private String seqNo = "000001";
    //reserved1 6
    private String reserved1 = "000000";
    //reserved2 20
    private String reserved2 = "00000000000000000000";
    //cardno 12  卡号
    private String cardNo = "000000000000";
    //reserved3 8
    private String reserved3 = "00000000";
    //reserved4 6
    private String reserved4 = "000000";
    //reserved5 12
    private String reserved5 = "000000000000";
    //reserved6 7
    private String reserved6 = "0000000";
    //reserved7 6
    private String reserved7 = "000000";
    //reserved8 8
    private String reserved8 = "00000000";

    //换行符
    private String lineSeparator = "\n";

    /**
     * Both constructors replace this initial list. items is the only list that toBytes serializes;
     * sourceItems is kept beside it.
     */
    private List<ConfigPacket> items = new ArrayList<>();
    private List<CardTransInfo> sourceItems;

    /**
     * Builds one ConfigPacket per CardTransInfo, in list order. An empty list gives a frame that
     * holds only the header. A null list throws NullPointerException at size().
     */
    private MessageBuilder(List<CardTransInfo> transInfoList) {
        this.sourceItems = transInfoList;
        items = new ArrayList<>(sourceItems.size());
        for (int i = 0; i < sourceItems.size(); i++) {
            items.add(new ConfigPacket(sourceItems.get(i)));
        }
    }

    /**
     * Single-transaction form: sourceItems and items each end up with exactly one element.
     */
    private MessageBuilder(CardTransInfo transInfo) {
        sourceItems = new ArrayList<>();
        sourceItems.add(transInfo);
        items = new ArrayList<>();
        items.add(new ConfigPacket(transInfo));
    }

    @Override
    public byte[] toBytes() {
        //定长域
        StringBuilder sb = new StringBuilder();
        // With the defaults, the widths 2+1+11+7+9+6+6+20+12+8+6+12+7+8 add up to 115 characters,
        // plus the newline, for 116. No padding is applied here, so a value of a different length
        // shifts every later field.
        sb.append(msgType).append(version)
                .append(terminalId)
                .append(batchNo)
                .append(traceNo)
                .append(seqNo)
                .append(reserved1)
                .append(reserved2)
                .append(cardNo)
                .append(reserved3)
                .append(reserved4)
                .append(reserved5)
                .append(reserved6)
                .append(reserved7)
                .append(reserved8)
                .append(lineSeparator);

        //变长域
        String body = "";
        // Each toText() result is appended with no separator, so any line break between records
        // must come from ConfigPacket.toText().
        for (int i = 0; i < items.size(); i++) {
            ConfigPacket item = items.get(i);
            body += item.toText();
        }

        String message = sb.toString() + body;
        // The header is ASCII, so its 116 characters become 116 bytes. Non-ASCII text in the body
        // takes several bytes per character.
        return message.getBytes(Charset.forName("utf8"));
    }
}
