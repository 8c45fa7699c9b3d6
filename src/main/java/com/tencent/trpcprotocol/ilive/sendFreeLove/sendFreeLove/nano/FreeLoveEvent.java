/*
 * Carries one event made of a user id, an anchor id, a room id, a love count and a program id,
 * serialized with protobuf nano. Field numbers run 1, 2, 3, 5 and 6, so number 4 has no field
 * here. computeSerializedSize and writeTo must keep the same checks and order for the reported
 * size to match the output.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FreeLoveEvent extends MessageNano {
  private static volatile FreeLoveEvent[] _emptyArray;
  public long userUid;

  public long anchorUid;

  public long roomId;

  public long loveNum;

  public String programId;

  public FreeLoveEvent() {
    clear();
  }

  public static FreeLoveEvent[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new FreeLoveEvent[0];
        }
      }
    }
    return _emptyArray;
  }

  public static FreeLoveEvent parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new FreeLoveEvent(), data);
  }

  public FreeLoveEvent clear() {
    userUid = 0L;
    anchorUid = 0L;
    roomId = 0L;
    loveNum = 0L;
    programId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (userUid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, userUid);
    }
    if (anchorUid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, anchorUid);
    }
    if (roomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, roomId);
    }
    if (loveNum != 0L) {
      // loveNum is field 5, so its varint tag is 40; a value of 0 is not written and reads back as
      // 0.
      size += CodedOutputByteBufferNano.computeUInt64Size(5, loveNum);
    }
    // programId must stay non-null because equals is called on it; clear starts it as the empty
    // string, which is left off the wire.
    if (!this.programId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, programId);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.userUid != 0L) {
      output.writeUInt64(1, this.userUid);
    }
    if (this.anchorUid != 0L) {
      output.writeUInt64(2, this.anchorUid);
    }
    if (this.roomId != 0L) {
      output.writeUInt64(3, this.roomId);
    }
    if (this.loveNum != 0L) {
      output.writeUInt64(5, this.loveNum);
    }
    if (!this.programId.equals("")) {
      output.writeString(6, this.programId);
    }
    super.writeTo(output);
  }

  public static FreeLoveEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new FreeLoveEvent().mergeFrom(input);
  }

  @Override
  public FreeLoveEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          this.userUid = input.readUInt64();
          continue;

        case 16:
          this.anchorUid = input.readUInt64();
          continue;

        // Tag 24 is field 3 with varint wire type; a repeated occurrence overwrites the earlier
        // value, so the last one wins.
        case 24:
          this.roomId = input.readUInt64();
          continue;

        case 40:
          this.loveNum = input.readUInt64();
          continue;

        // Tag 50 is field 6 with length-delimited wire type, read as a UTF-8 string.
        case 50:
          this.programId = input.readString();
          continue;

          default:
            // A field-4 tag, or any other unknown tag, lands here and is skipped without being
            // kept, so it is lost on re-serialization.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
      }
    }
  }
}
