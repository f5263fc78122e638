/*
 * Holds one field's position index, label and size, with size starting at 16. Its only constructor
 * is private, so instances can be created only from inside this class, and getIndexValue returns
 * the same index as getIndex.
 */
package com.hz.card.packet;

public final class FieldSpec {
    private static int ONE = 1;

    private static int SIXTEEN = 16;

    private static int TWO_FIFTY_SIX = 256;

    private static int FOUR_K = 4096;

    private static int SIXTY_FIVE_K = 65536;

    private int size = SIXTEEN;

    private int index;

    private String label;

    private FieldSpec(int index, String label){
        this.index = index;
        this.label = label;
    }

    public final int getSize() {
        return size;
    }


    public final void setSize(int mSize) {
        this.size = mSize;
    }

    public final int getIndex() {
        return index;
    }


    public final void setIndex(int mIndex) {
        this.index = mIndex;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String mLabel) {
        this.label = mLabel;
    }



    public final int getIndexValue(){
        return index;
    }

}
