/*
 * Response holding one uint32 result as field 1, laid out on the wire the same way as StartOldRsp
 * and StartLinkOldRsp. The constructor calls clear, so a new instance starts at result 0 with no
 * cached size. parseFrom then fills it through mergeFrom.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StartNewRsp extends MessageNano {
    private static volatile StartNewRsp[] _emptyArray;
    public int result;

    public StartNewRsp() {
        clear();
    }

    /**
     * Lazily builds one shared zero-length array under the library lock. The second null check
     * stops two threads from each creating one.
     */
    public static StartNewRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StartNewRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static StartNewRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StartNewRsp(), data);
    }

    public static StartNewRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StartNewRsp().mergeFrom(input);
    }

    public StartNewRsp clear() {
        this.result = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // Always includes field 1, even for 0, since writeTo writes it without a test. A result of
        // 300 would cost 3 bytes.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public StartNewRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Any tag other than 8 (field 1, varint) is skipped. The loop returns on tag 0, the
            // end of input.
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
