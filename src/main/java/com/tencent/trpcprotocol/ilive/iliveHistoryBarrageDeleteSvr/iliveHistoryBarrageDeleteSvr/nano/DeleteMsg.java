/*
 * Protocol buffer nano message with two repeated fields, uidList (field 2, uint64) and msgIdList
 * (field 4, string), plus two single uint64 fields, uniqueIdUser (1) and uniqueIdMsg (3). writeTo
 * and computeSerializedSize must skip exactly the same values so that the cached size matches the
 * bytes written. mergeFrom appends repeated values to what the message already holds and accepts
 * uidList in both packed and unpacked form.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.iliveHistoryBarrageDeleteSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteMsg extends MessageNano {
    private static volatile DeleteMsg[] _emptyArray;
    public long[] uidList;
    public String[] msgIdList;
    public long uniqueIdUser;
    public long uniqueIdMsg;

    /**
     * Double-checked lazy creation of a shared zero-length array; the volatile field makes the
     * finished array visible to other threads.
     */
    public static DeleteMsg[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteMsg() {
        clear();
    }

    /**
     * Resets every field to its proto default and sets cachedSize to -1 so the size is recomputed
     * on next use.
     */
    public DeleteMsg clear() {
        uniqueIdUser = 0L;
        uidList = WireFormatNano.EMPTY_LONG_ARRAY;
        uniqueIdMsg = 0L;
        msgIdList = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.uniqueIdUser != 0L) {
            output.writeUInt64(1, this.uniqueIdUser);
        }
        // uidList is written unpacked, as one tag-and-value pair per element.
        if (this.uidList != null && this.uidList.length > 0) {
            for (int i = 0; i < this.uidList.length; i++) {
                output.writeUInt64(2, this.uidList[i]);
            }
        }
        if (this.uniqueIdMsg != 0L) {
            output.writeUInt64(3, this.uniqueIdMsg);
        }
        if (this.msgIdList != null && this.msgIdList.length > 0) {
            for (int i = 0; i < this.msgIdList.length; i++) {
                String element = this.msgIdList[i];
                // Null strings are skipped; computeSerializedSize counts only the non-null ones to
                // stay in step.
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uniqueIdUser != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uniqueIdUser);
        }
        if (this.uidList != null && this.uidList.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.uidList.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uidList[i]);
            }
            size += dataSize;
            // Each element carries its own tag, and the tag for field 2 (value 16) fits in one
            // varint byte, hence one byte per element; three ids add three tag bytes.
            size += 1 * this.uidList.length;
        }
        if (this.uniqueIdMsg != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uniqueIdMsg);
        }
        if (this.msgIdList != null && this.msgIdList.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.msgIdList.length; i++) {
                String element = this.msgIdList[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // dataCount, not the array length, sets the number of tag bytes, matching writeTo's
            // skipping of nulls; ["a", null] adds one tag byte.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public DeleteMsg mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the end of input.
                case 0:
                    return this;
                case 8: {
                    this.uniqueIdUser = input.readUInt64();
                    break;
                }
                case 16: {
                    // getRepeatedFieldArrayLength counts this entry and the following consecutive
                    // tag-16 entries, then rewinds to the first value. With two ids already held
                    // and three arriving, newArray has 5 slots. Indices 2 and 3 are each read
                    // together with the next tag, and index 4 is read last without one, so the
                    // outer loop reads the tag that follows.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.uidList == null ? 0 : this.uidList.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.uidList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt64();
                    this.uidList = newArray;
                    break;
                }
                case 18: {
                    // Packed form: a byte length followed by back-to-back varints, with no element
                    // count given.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // A first pass counts the values within the limit, then rewinds so the second
                    // pass can fill an array of exact size.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.uidList == null ? 0 : this.uidList.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.uidList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                    }
                    this.uidList = newArray;
                    // Restores the outer limit so parsing continues after the packed block.
                    input.popLimit(limit);
                    break;
                }
                case 24: {
                    this.uniqueIdMsg = input.readUInt64();
                    break;
                }
                case 34: {
                    // Same counting and append scheme as the unpacked uidList branch, applied to
                    // strings.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.msgIdList == null ? 0 : this.msgIdList.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.msgIdList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.msgIdList = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false result, as for an end-group tag, stops
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static DeleteMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new DeleteMsg(), data);
    }

    public static DeleteMsg parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new DeleteMsg().mergeFrom(input);
    }
}
