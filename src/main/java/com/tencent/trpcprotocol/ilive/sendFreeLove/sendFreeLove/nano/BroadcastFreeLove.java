/*
 * Holds a broadcast of a room id, a sub-room id, a list of FreeLove messages, a total count and a
 * program id, and converts it to and from the protobuf nano wire format. computeSerializedSize and
 * writeTo skip the same zero, empty and null values, in the same order, so the reported size
 * matches the bytes written. mergeFrom overwrites scalar fields but appends list entries.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BroadcastFreeLove extends MessageNano {
  /**
   * Lazily created shared zero-length array; volatile, so a thread that sees it non-null also sees
   * the finished array.
   */
  private static volatile BroadcastFreeLove[] _emptyArray;
  public long roomId;

  public long subRoomId;

  public FreeLove[] freeLoves;

  public long totalFreeLoveNum;

  public String programID;

  public BroadcastFreeLove() {
    clear();
  }

  public static BroadcastFreeLove[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BroadcastFreeLove[0];
        }
      }
    }
    return _emptyArray;
  }

  public static BroadcastFreeLove parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BroadcastFreeLove(), data);
  }

  public BroadcastFreeLove clear() {
    roomId = 0L;
    subRoomId = 0L;
    freeLoves = FreeLove.emptyArray();
    totalFreeLoveNum = 0L;
    programID = "";
    // -1 marks the size as not computed, so the next size query recomputes it instead of reusing a
    // value from before the reset.
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (roomId != 0L) {
      // Example: roomId 300 costs one tag byte plus a two-byte varint, 3 bytes in all; a negative
      // long is taken as unsigned and costs 10 bytes.
      size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
    }
    if (subRoomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, subRoomId);
    }
    if (freeLoves != null && freeLoves.length > 0) {
      for (int i = 0; i < freeLoves.length; i++) {
        FreeLove element = freeLoves[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    if (totalFreeLoveNum != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(4, totalFreeLoveNum);
    }
    if (!this.programID.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, programID);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.roomId != 0L) {
      output.writeUInt64(1, this.roomId);
    }
    if (this.subRoomId != 0L) {
      output.writeUInt64(2, this.subRoomId);
    }
    if (this.freeLoves != null && this.freeLoves.length > 0) {
      for (int i = 0; i < this.freeLoves.length; i++) {
        FreeLove element = this.freeLoves[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    if (this.totalFreeLoveNum != 0L) {
      output.writeUInt64(4, this.totalFreeLoveNum);
    }
    if (!this.programID.equals("")) {
      output.writeString(5, this.programID);
    }
    super.writeTo(output);
  }

  public static BroadcastFreeLove parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new BroadcastFreeLove().mergeFrom(input);
  }

  @Override
  public BroadcastFreeLove mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          this.roomId = input.readUInt64();
          continue;

        case 16:
          this.subRoomId = input.readUInt64();
          continue;

        case 26:
          // Counts how many field-3 entries follow back to back without consuming them, so the
          // array is grown once; for example, 2 existing entries plus 3 incoming ones give a
          // 5-slot array.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = this.freeLoves == null ? 0 : this.freeLoves.length;
          FreeLove[] newArray = new FreeLove[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.freeLoves, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new FreeLove();
            input.readMessage(newArray[i]);
            // Consumes the repeated tag before the next entry; the last entry skips this because
            // the outer loop's readTag reads whatever tag follows.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new FreeLove();
          input.readMessage(newArray[i]);
          this.freeLoves = newArray;
          continue;

        case 32:
          this.totalFreeLoveNum = input.readUInt64();
          continue;

        case 42:
          this.programID = input.readString();
          continue;

          default:
            // Unknown fields are skipped and not kept; a false result, such as on an end-group
            // tag, stops parsing and returns what was read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
      }
    }
  }
}
