/*
 * Request carrying an anchor id, a room id, a program id and a list of FreeLove messages, encoded
 * with protobuf nano. Scalars are written only when non-zero or non-empty. Null list entries are
 * skipped in both the size count and the write, which must stay in step. mergeFrom overwrites
 * scalars but appends list entries to any already present, so parsing into a reused object needs
 * clear first.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SendFreeLoveReq extends MessageNano {
  private static volatile SendFreeLoveReq[] _emptyArray;
  public long anchorUid;

  public long roomId;

  public String programId;

  public FreeLove[] freeLoves;

  public SendFreeLoveReq() {
    clear();
  }

  public static SendFreeLoveReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SendFreeLoveReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public static SendFreeLoveReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new SendFreeLoveReq(), data);
  }

  public SendFreeLoveReq clear() {
    anchorUid = 0L;
    roomId = 0L;
    programId = "";
    // Shared empty array rather than null, so freeLoves is non-null after clear and its length can
    // be read directly.
    freeLoves = FreeLove.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (anchorUid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUid);
    }
    if (roomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
    }
    if (!this.programId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, programId);
    }
    // Each non-null entry is written as its own field-4 record with its own tag and length, not as
    // one packed block; an array of three with one null adds two records.
    if (freeLoves != null && freeLoves.length > 0) {
      for (int i = 0; i < freeLoves.length; i++) {
        FreeLove element = freeLoves[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(4, element);
        }
      }
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.anchorUid != 0L) {
      output.writeUInt64(1, this.anchorUid);
    }
    if (this.roomId != 0L) {
      output.writeUInt64(2, this.roomId);
    }
    if (!this.programId.equals("")) {
      output.writeString(3, this.programId);
    }
    if (this.freeLoves != null && this.freeLoves.length > 0) {
      for (int i = 0; i < this.freeLoves.length; i++) {
        FreeLove element = this.freeLoves[i];
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    super.writeTo(output);
  }

  public static SendFreeLoveReq parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new SendFreeLoveReq().mergeFrom(input);
  }

  @Override
  public SendFreeLoveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          this.anchorUid = input.readUInt64();
          continue;

        case 16:
          this.roomId = input.readUInt64();
          continue;

        case 26:
          this.programId = input.readString();
          continue;

        case 34:
          // Looks ahead to count consecutive tag-34 entries, then rewinds, so the array is sized
          // once; entries that come after some other tag are handled in a later pass and appended
          // again.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          // Existing entries are kept and the new ones go after them; for example, 1 kept and 2
          // read make a 3-slot array filled at indexes 1 and 2.
          int i = this.freeLoves == null ? 0 : this.freeLoves.length;
          FreeLove[] newArray = new FreeLove[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.freeLoves, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new FreeLove();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new FreeLove();
          input.readMessage(newArray[i]);
          this.freeLoves = newArray;
          continue;

          default:
            // Unknown tags are skipped and not stored; a false result ends parsing with what was
            // read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
      }
    }
  }
}
