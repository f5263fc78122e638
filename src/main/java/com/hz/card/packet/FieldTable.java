/*
 * Builds a fixed seven-entry list of AppConfig objects whose numbers 4, 4, 1, 11, 7, 8 and 8 match
 * the header field widths used by ProtocolMessage, and reads or replaces an entry's label by its
 * list position.
 */
package com.hz.card.packet;

import com.hz.card.AppConfig;

import java.util.ArrayList;
import java.util.List;

public final class FieldTable {
    private static int NONE = 0;
    private static int INDEX_ONE = 1;

    private static int INDEX_TWO = 2;

    private static int INDEX_THREE = 3;

    private static int INDEX_FOUR = 4;

    private static int INDEX_FIVE = 5;

    private static int INDEX_SIX = 6;


    private List<AppConfig> fields = new ArrayList<AppConfig>();

    /**
     * Entries are added in index order 0 to 6, so each List.add position equals the current size
     * and nothing is shifted.
     */
    public FieldTable(){
        fields.add(NONE, new AppConfig(4, "0000"));
        fields.add(INDEX_ONE, new AppConfig(4, "0000"));
        fields.add(INDEX_TWO, new AppConfig(1, "2"));
        fields.add(INDEX_THREE, new AppConfig(11, "00000000000"));
        fields.add(INDEX_FOUR, new AppConfig(7, "0000000"));
        fields.add(INDEX_FIVE, new AppConfig(8, "00000000"));
        fields.add(INDEX_SIX, new AppConfig(8, "00000000"));
    }

    private String getField(int index){
        return fields.get(index).getLabel();
    }

    private void setField(int index, String label){
        // A null label throws NullPointerException here, so the stored entry is left unchanged.
        label.length();
        fields.get(index).setLabel(label);
    }

}
