/*
 * Request message with an info type and a program id, encoded and decoded through protobuf nano.
 * Only a non-zero infoType and a non-empty programId reach the wire, so an instance left at both
 * defaults serializes to zero bytes.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreeLoveInfoReq extends MessageNano {
  private static volatile GetFreeLoveInfoReq[] _emptyArray;
  public long infoType;

  public String programId;

  public GetFreeLoveInfoReq() {
    clear();
  }

  public static GetFreeLoveInfoReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetFreeLoveInfoReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public static GetFreeLoveInfoReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetFreeLoveInfoReq(), data);
  }

  public GetFreeLoveInfoReq clear() {
    infoType = 0L;
    // Empty string is the default and must not be replaced by null, because computeSerializedSize
    // and writeTo call equals on it.
    programId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (infoType != 0L) {
      // Example: infoType 2 costs one tag byte plus one varint byte, 2 bytes in total.
      size += CodedOutputByteBufferNano.computeUInt64Size(1, infoType);
    }
    if (!this.programId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, programId);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.infoType != 0L) {
      output.writeUInt64(1, this.infoType);
    }
    if (!this.programId.equals("")) {
      output.writeString(2, this.programId);
    }
    super.writeTo(output);
  }

  public static GetFreeLoveInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new GetFreeLoveInfoReq().mergeFrom(input);
  }

  @Override
  public GetFreeLoveInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          this.infoType = input.readUInt64();
          continue;

        // Tag 18 is field 2 with length-delimited wire type; a second occurrence replaces the
        // first.
        case 18:
          this.programId = input.readString();
          continue;

          default:
            // Other tags are skipped and dropped; a false return stops parsing early and keeps the
            // fields read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
      }
    }
  }
}
