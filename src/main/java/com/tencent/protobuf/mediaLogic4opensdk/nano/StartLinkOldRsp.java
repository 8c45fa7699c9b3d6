/*
 * Wire message with one uint32 field, result, at field number 1, built on the protobuf nano
 * runtime. parseFrom creates a fresh instance and fills it through mergeFrom.
 * computeSerializedSize and writeTo must agree on the bytes written, because the runtime uses the
 * computed size for buffer sizing and length prefixes.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StartLinkOldRsp extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray. The volatile field plus the double-checked
     * lock on the library's lazy-init lock give every thread one instance.
     */
    private static volatile StartLinkOldRsp[] _emptyArray;
    public int result;

    public StartLinkOldRsp() {
        clear();
    }

    public static StartLinkOldRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StartLinkOldRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static StartLinkOldRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StartLinkOldRsp(), data);
    }

    public static StartLinkOldRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StartLinkOldRsp().mergeFrom(input);
    }

    public StartLinkOldRsp clear() {
        this.result = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // Field 1 is counted even when result is 0, matching writeTo, which writes it without a
        // test. For result 0 this adds 2 bytes: tag 8 plus a one-byte varint.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public StartLinkOldRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Any other tag is skipped, and a
            // false return from the skip helper ends parsing with the fields read so far.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.result = input.readUInt32();
            }
        }
    }
}
