/*
 * Reads the ExtData push message straight from protobuf wire format with CodedInputStream, one tag
 * at a time, rather than through generated message classes.
 */
package com.qq.ac.android.live.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Messages of the live room's custom push channel.
 */
public final class LiveProto {
    private LiveProto() {
    }

    /**
     * A custom push: cmd (field 1) says what the JSON in data (field 2, UTF-8) is about. Other
     * fields are skipped.
     */
    public static final class ExtData {
        private int cmd;
        private ByteString data = ByteString.EMPTY;

        public int getCmd() {
            return cmd;
        }

        public ByteString getData() {
            return data;
        }

        public static ExtData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            ExtData extData = new ExtData();
            CodedInputStream input = CodedInputStream.newInstance(bytes);
            try {
                int tag;
                // readTag returns 0 at the end of input, which ends the loop. An empty array
                // yields cmd 0 and empty data.
                while ((tag = input.readTag()) != 0) {
                    // The field number is the tag shifted right by 3: tag 8 is field 1, and tag 18
                    // is field 2.
                    switch (tag >>> 3) {
                        case 1:
                            extData.cmd = input.readInt32();
                            break;
                        case 2:
                            extData.data = input.readBytes();
                            break;
                        default:
                            // skipField needs the whole tag, because its low three bits give the
                            // wire type and so how much to skip.
                            input.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                // Any other IOException is rewrapped, so callers only see
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return extData;
        }
    }
}
