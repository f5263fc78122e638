/*
 * Builds a text frame made of a fixed-width header line followed by one text block per
 * CardTransInfo, and encodes it as UTF-8 through toBytes. Both constructors fill the header with
 * the same zero-filled defaults. The public constructor starts from an empty list, so a default
 * instance serializes to the header and its newline only. Each CardTransInfo is wrapped in a
 * ConfigPacket, whose toText supplies its block.
 */
package com.hz.card.service;

import com.hz.card.dao.ConfigPacket;
import com.hz.card.model.CardTransInfo;
import com.hz.card.packet.FrameSerializable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class TransPacket implements FrameSerializable {
    private static String version = "HeZD1.4.7_202401";

    private String msgType;
    private String msgVersion;
    private String terminalId;

    private String batchNo;  // 7
    private String traceGroup; //9
    private String seqNo; // 6
    private String sessionCode; // 6
    private String reserved; // 20

    private String amountField; // 12
    private String dateField; // 8
    private String timeField; // 6
    private String feeField; // 12
    private String padField; // 7
    private String extraField; // 6
    private String macField; // 8


    private String terminator; // 换行

    private List<CardTransInfo> sourceItems;

    /**
     * One ConfigPacket per source item, in the same order; toBytes serializes this list.
     */
    private List<ConfigPacket> items;

    /**
     * A header-only packet with the default header fields.
     */
    public TransPacket() {
        this(new ArrayList<CardTransInfo>());
    }

    private TransPacket(List<CardTransInfo> packetItems) {
        msgType = "TH";
        msgVersion = "4";
        terminalId = "11111111111";

        batchNo = "0000000";
        traceGroup = "000000000";
        seqNo = "000001";
        sessionCode = "000000";
        reserved = "00000000000000000000";

        amountField = "000000000000";
        dateField = "00000000";
        timeField = "000000";
        feeField = "000000000000";
        padField = "0000000";
        extraField = "000000";
        macField = "00000000";

        terminator = "\n";

        items = new ArrayList<>();

        this.sourceItems = packetItems;
        // The list is presized to the source count, and the loop keeps the source order.
        this.items = new ArrayList<>(this.sourceItems.size());
        ConfigPacket item;
        for (int i = 0; i < sourceItems.size(); i++) {
            item = new ConfigPacket(sourceItems.get(i));
            this.items.add(item);
        }

    }

    private TransPacket(CardTransInfo packetItem) {
        msgType = "TH";
        msgVersion = "4";
        terminalId = "11111111111";

        batchNo = "0000000";
        traceGroup = "000000000";
        seqNo = "000001";
        sessionCode = "000000";
        reserved = "00000000000000000000";

        amountField = "000000000000";
        dateField = "00000000";
        timeField = "000000";
        feeField = "000000000000";
        padField = "0000000";
        extraField = "000000";
        macField = "00000000";

        terminator = "\n";

        items = new ArrayList<>();

        this.sourceItems = new ArrayList<>();
        this.sourceItems.add(packetItem);

        this.items = new ArrayList<>();

        ConfigPacket item;
        item = new ConfigPacket(packetItem);
        this.items.add(item);

    }

    @Override
    public final byte[] toBytes() {
        // With the defaults the header is 2+1+11+7+9+6+6+20+12+8+6+12+7+6+8 = 121 characters plus
        // the newline. The fields are appended without separators, so their order and widths fix
        // the layout.
        StringBuilder sb = new StringBuilder();
        sb.append(msgType);
        sb.append(msgVersion);
        sb.append(terminalId);
        sb.append(batchNo);
        sb.append(traceGroup);
        sb.append(seqNo);
        sb.append(sessionCode);
        sb.append(reserved);
        sb.append(amountField);
        sb.append(dateField);
        sb.append(timeField);
        sb.append(feeField);
        sb.append(padField);
        sb.append(extraField);
        sb.append(macField);
        sb.append(terminator);

        String content = "";
        // Item texts are joined with nothing in between, so any separation between blocks must
        // come from toText.
        for (int i = 0; i < this.items.size(); i++) {
            content += this.items.get(i).toText();
        }
        sb.append(content);
        return sb.toString().getBytes(Charset.forName("utf8"));
    }
}
