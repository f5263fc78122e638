/*
 * Assembles a text frame and encodes it through toBytes, the one method of FrameSerializable. The
 * list and single-entry constructors set the header strings to fixed defaults. They wrap each
 * CardTransInfo in a ConfigPacket, keeping the sources in entries and the wrappers, in the same
 * order, in records. toBytes writes the header pieces in a fixed order, then each record's toText
 * output. Static helpers fill annotated fields of an Activity or Fragment with views found under
 * the window's decor view.
 */
package com.hz.card.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.hz.card.dao.ConfigPacket;
import com.hz.card.model.CardTransInfo;
import com.hz.card.packet.FrameSerializable;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a text frame: one fixed-layout header line followed by one line per ConfigPacket record,
 * returned as UTF-8 bytes.
 */
public final class FrameBuilder
  implements FrameSerializable
{
  private static int ONE = 1;
  /**
   * SIXTEEN supplies the starting mode for the offset constructor.
   */
  private static int SIXTEEN = 16;
  private static int TWO_FIFTY_SIX = 256;
  private static int FOUR_K = 4096;
  private static int SIXTY_FOUR_K = 65536;
  
  /**
   * Header pieces, written by toBytes from header through lineBreak in this order; each default's
   * length fixes its field width, so changing one shifts every later field.
   */
  private String header;
  
  private String protocolVersion;
  
  private String deviceNo;
  private String batchNo;
  private String terminalNo;
  private String transType;
  private String resultCode;
  private String reserveA;
  private String reserveB;
  private String checkCode;
  private String cardNo;
  private String reserveC;
  private String reserveD;
  private String reserveE;
  private String reserveF;
  private String lineBreak;
  /**
   * records is built from entries at construction and is all that toBytes reads, so adding to
   * entries afterwards adds no line to the frame.
   */
  private List<ConfigPacket> records;
  private List<CardTransInfo> entries;
  private String terminalCode;
  private int offset;
  private int mode;
  
  public FrameBuilder()
  {
    // An empty list gives no records, so the frame is the header line alone.
    this(new ArrayList<CardTransInfo>());
  }
  
  private static void bindViews(Activity activity)
  {
    bindFields(activity, activity.getWindow().getDecorView());
  }
  
  @TargetApi(11)
  private static void bindViews(Fragment fragment)
  {
    // getActivity() must be non-null, so the fragment must be attached; the fragment's own fields
    // are bound, but views come from the hosting activity's window.
    bindFields(fragment, fragment.getActivity().getWindow().getDecorView());
  }
  
  private static void bindViews(View view)
  {
    // Only a view whose context is an Activity is handled, and then the activity's fields are
    // bound, not the view's; any other context only logs.
    Context context = view.getContext();
    if (context instanceof Activity) {
      Activity activity = (Activity)context;
      bindFields(activity, activity.getWindow().getDecorView());
      return;
    }
    Log.d("AnnotateUtil.java", "the view don't have root view");
  }
  
  // Every declared field of the target that has BindView is bound; the others are left alone.
  private static void bindFields(Object target, View root)
  {
    // getDeclaredFields covers fields of every access level in this exact class but not inherited
    // ones, so annotated superclass fields stay unset.
    Field[] fields = target.getClass().getDeclaredFields();
    for (Field field : fields) {
      BindView annotation = field.getAnnotation(BindView.class);
      if (annotation == null) {
        continue;
      }
      int viewId = annotation.id();
      boolean clickable = annotation.clickable();
      try {
        field.setAccessible(true);
        // The listener is attached before the field is set, so if findViewById returns null or the
        // target is not a View.OnClickListener, the exception skips the assignment and the loop
        // moves on.
        if (clickable) {
          root.findViewById(viewId).setOnClickListener((View.OnClickListener)target);
        }
        field.set(target, root.findViewById(viewId));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  private FrameBuilder(List<CardTransInfo> list)
  {
    this.header = "TH";
    this.protocolVersion = "4";
    

    this.deviceNo = "11111111111";
    this.batchNo = "0000000";
    this.terminalNo = "000000000";
    this.transType = "000001";
    this.resultCode = "000000";
    this.reserveA = "00000000000000000000";
    this.reserveB = "000000000000";
    this.checkCode = "00000000";
    this.cardNo = "000000";
    this.reserveC = "000000000000";
    this.reserveD = "0000000";
    this.reserveE = "000000";
    this.reserveF = "00000000";
    this.lineBreak = "\n";
    this.records = new ArrayList();
    
    // list must be non-null; entries keeps the caller's list itself, while records is recreated
    // with capacity list.size() and filled in list order.
    this.entries = list;this.records = new ArrayList(list.size());
    for (int i = 0; i < this.entries.size(); i++) {
      ConfigPacket record = new ConfigPacket(this.entries.get(i));
      this.records.add(record);
    }
  }
  
  private FrameBuilder(CardTransInfo transInfo)
  {
    this.header = "TH";
    this.protocolVersion = "4";
    

    this.deviceNo = "11111111111";
    this.batchNo = "0000000";
    this.terminalNo = "000000000";
    this.transType = "000001";
    this.resultCode = "000000";
    this.reserveA = "00000000000000000000";
    this.reserveB = "000000000000";
    this.checkCode = "00000000";
    this.cardNo = "000000";
    this.reserveC = "000000000000";
    this.reserveD = "0000000";
    this.reserveE = "000000";
    this.reserveF = "00000000";
    this.lineBreak = "\n";
    this.records = new ArrayList();
    
    // Same defaults as the list constructor, but entries and records each hold exactly one
    // element.
    this.entries = new ArrayList();
    this.entries.add(transInfo);
    this.records = new ArrayList();
    ConfigPacket record = new ConfigPacket(transInfo);
    this.records.add(record);
  }
  
  @Override
  public final byte[] toBytes()
  {
    StringBuilder frameHeader = new StringBuilder();
    // With the defaults the header is 2+1+11+7+9+6+6+20+12+8+6+12+7+6+8 = 121 characters plus the
    // newline, so 122 bytes, all ASCII.
    frameHeader.append(this.header).append(this.protocolVersion).append(this.deviceNo).append(this.batchNo)
      .append(this.terminalNo).append(this.transType).append(this.resultCode).append(this.reserveA)
      .append(this.reserveB).append(this.checkCode).append(this.cardNo).append(this.reserveC)
      .append(this.reserveD).append(this.reserveE).append(this.reserveF).append(this.lineBreak);
    String content = "";
    for (int i = 0; i < this.records.size(); i++) {
      ConfigPacket record = this.records.get(i);
      // Record texts are joined with nothing between them; any line break must come from toText.
      content = content + record.toText();
    }
    // "utf8" is an accepted Java alias for UTF-8; ASCII characters take one byte each, others take
    // more.
    return (frameHeader.toString() + content).getBytes(Charset.forName("utf8"));
  }
  
  private FrameBuilder(int offset, String terminalCode)
  {
    // Sets only mode, offset and terminalCode; the header strings and both lists keep their
    // default null.
    this.mode = SIXTEEN;
    
    this.offset = offset;
    this.terminalCode = terminalCode;
  }
  
  private final int getMode()
  {
    return this.mode;
  }
  
  private final void setMode(int mode)
  {
    this.mode = mode;
  }
  
  private final int getOffset()
  {
    return this.offset;
  }
  
  private final void setOffset(int offset)
  {
    this.offset = offset;
  }
  
  private final String getTerminalCode()
  {
    return this.terminalCode;
  }
  
  private final void setTerminalCode(String terminalCode)
  {
    this.terminalCode = terminalCode;
  }
  
  private final int getOffsetValue()
  {
    // Returns the same value as getOffset.
    return this.offset;
  }
}
