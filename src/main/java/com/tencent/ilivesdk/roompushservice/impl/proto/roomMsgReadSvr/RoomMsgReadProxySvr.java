package com.tencent.ilivesdk.roompushservice.impl.proto.roomMsgReadSvr;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.tencent.ilivesdk.roompushservice.impl.proto.roomMsg.RoomMsg;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RoomMsgReadProxySvr
{
    private RoomMsgReadProxySvr()
    {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {}

    public static final class ExtInfo extends GeneratedMessageLite<ExtInfo, ExtInfo.Builder> implements ExtInfoOrBuilder
    {
        private static final ExtInfo DEFAULT_INSTANCE;
        public static final int ONLY_HEART_BEAT_FIELD_NUMBER = 2;
        private static volatile Parser<ExtInfo> PARSER;
        public static final int TRANS_INFO_FIELD_NUMBER = 1;
        private int onlyHeartBeat_;
        private MapFieldLite<String, ByteString> transInfo_ = MapFieldLite.emptyMapField();

        static {
            ExtInfo extInfo = new ExtInfo();
            DEFAULT_INSTANCE = extInfo;
            GeneratedMessageLite.registerDefaultInstance(ExtInfo.class, extInfo);
        }

        private ExtInfo() {
        }

        private void clearOnlyHeartBeat() {
            this.onlyHeartBeat_ = 0;
        }

        public static ExtInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Map<String, ByteString> getMutableTransInfoMap() {
            return this.internalGetMutableTransInfo();
        }

        private MapFieldLite<String, ByteString> internalGetMutableTransInfo() {
            if (!this.transInfo_.isMutable()) {
                this.transInfo_ = this.transInfo_.mutableCopy();
            }
            return this.transInfo_;
        }

        private MapFieldLite<String, ByteString> internalGetTransInfo() {
            return this.transInfo_;
        }

        public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ExtInfo extInfo) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(extInfo);
        }

        public static ExtInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ExtInfo)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ExtInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ExtInfo)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static ExtInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static ExtInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static ExtInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static ExtInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static ExtInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static ExtInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static ExtInfo parseFrom(InputStream inputStream) throws IOException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ExtInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static ExtInfo parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray);
        }

        public static ExtInfo parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ExtInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray, extensionRegistryLite);
        }

        public static Parser<ExtInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setOnlyHeartBeat(int n) {
            this.onlyHeartBeat_ = n;
        }

        @Override
        public boolean containsTransInfo(String string) {
            Objects.requireNonNull(string);
            return this.internalGetTransInfo().containsKey(string);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object, Object object2) {
            switch (methodToInvoke) {
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case GET_PARSER: {
                    Parser<ExtInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (ExtInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ExtInfo>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case BUILD_MESSAGE_INFO: {
                    object = new Object[]{"transInfo_", TransInfoDefaultEntryHolder.defaultEntry, "onlyHeartBeat_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u00012\u0002\u000b", (Object[])object);
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case NEW_MUTABLE_INSTANCE: {
                    return new ExtInfo();
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public int getOnlyHeartBeat() {
            return this.onlyHeartBeat_;
        }

        @Deprecated
        @Override
        public Map<String, ByteString> getTransInfo() {
            return this.getTransInfoMap();
        }

        @Override
        public int getTransInfoCount() {
            return this.internalGetTransInfo().size();
        }

        @Override
        public Map<String, ByteString> getTransInfoMap() {
            return Collections.unmodifiableMap(this.internalGetTransInfo());
        }

        @Override
        public ByteString getTransInfoOrDefault(String string, ByteString byteString) {
            Objects.requireNonNull(string);
            MapFieldLite mapFieldLite = this.internalGetTransInfo();
            if (mapFieldLite.containsKey(string)) {
                byteString = (ByteString)mapFieldLite.get(string);
            }
            return byteString;
        }

        @Override
        public ByteString getTransInfoOrThrow(String string) {
            Objects.requireNonNull(string);
            MapFieldLite mapFieldLite = this.internalGetTransInfo();
            if (mapFieldLite.containsKey(string)) {
                return (ByteString)mapFieldLite.get(string);
            }
            throw new IllegalArgumentException();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ExtInfo, Builder> implements ExtInfoOrBuilder
        {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder clearOnlyHeartBeat() {
                this.copyOnWrite();
                ((ExtInfo)this.instance).clearOnlyHeartBeat();
                return this;
            }

            public Builder clearTransInfo() {
                this.copyOnWrite();
                ((ExtInfo)this.instance).getMutableTransInfoMap().clear();
                return this;
            }

            public boolean containsTransInfo(String string) {
                Objects.requireNonNull(string);
                return ((ExtInfo)this.instance).getTransInfoMap().containsKey(string);
            }

            @Override
            public int getOnlyHeartBeat() {
                return ((ExtInfo)this.instance).getOnlyHeartBeat();
            }

            @Deprecated
            public Map<String, ByteString> getTransInfo() {
                return this.getTransInfoMap();
            }

            public int getTransInfoCount() {
                return ((ExtInfo)this.instance).getTransInfoMap().size();
            }

            public Map<String, ByteString> getTransInfoMap() {
                return Collections.unmodifiableMap(((ExtInfo)this.instance).getTransInfoMap());
            }

            public ByteString getTransInfoOrDefault(String string, ByteString byteString) {
                Objects.requireNonNull(string);
                Map map = ((ExtInfo)this.instance).getTransInfoMap();
                if (map.containsKey(string)) {
                    byteString = (ByteString)map.get(string);
                }
                return byteString;
            }

            public ByteString getTransInfoOrThrow(String string) {
                Objects.requireNonNull(string);
                Map map = ((ExtInfo)this.instance).getTransInfoMap();
                if (map.containsKey(string)) {
                    return (ByteString)map.get(string);
                }
                throw new IllegalArgumentException();
            }

            public Builder putAllTransInfo(Map<String, ByteString> map) {
                this.copyOnWrite();
                ((ExtInfo)this.instance).getMutableTransInfoMap().putAll(map);
                return this;
            }

            public Builder putTransInfo(String string, ByteString byteString) {
                Objects.requireNonNull(string);
                Objects.requireNonNull(byteString);
                this.copyOnWrite();
                ((ExtInfo)this.instance).getMutableTransInfoMap().put(string, byteString);
                return this;
            }

            public Builder removeTransInfo(String string) {
                Objects.requireNonNull(string);
                this.copyOnWrite();
                ((ExtInfo)this.instance).getMutableTransInfoMap().remove(string);
                return this;
            }

            public Builder setOnlyHeartBeat(int n) {
                this.copyOnWrite();
                ((ExtInfo)this.instance).setOnlyHeartBeat(n);
                return this;
            }
        }

        public static final class TransInfoDefaultEntryHolder {
            public static final MapEntryLite<String, ByteString> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.BYTES, ByteString.EMPTY);

            private TransInfoDefaultEntryHolder() {
            }
        }

    }

    public static interface ExtInfoOrBuilder extends MessageLiteOrBuilder {
        public boolean containsTransInfo(String key);

        public int getOnlyHeartBeat();

        @Deprecated
        public Map<String, ByteString> getTransInfo();

        public int getTransInfoCount();

        public Map<String, ByteString> getTransInfoMap();

        public ByteString getTransInfoOrDefault(String key, ByteString defaultValue);

        public ByteString getTransInfoOrThrow(String key);
    }

    public static final class PullMsgReq extends GeneratedMessageLite<PullMsgReq, PullMsgReq.Builder> implements PullMsgReqOrBuilder
    {
        public static final int COOKIE_FIELD_NUMBER = 2;
        private static final PullMsgReq DEFAULT_INSTANCE;
        public static final int EXT_FIELD_NUMBER = 3;
        public static final int MSG_REQ_RSP_NUM_FIELD_NUMBER = 4;
        private static volatile Parser<PullMsgReq> PARSER;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        private ByteString cookie_ = ByteString.EMPTY;
        private ExtInfo ext_;
        private long msgReqRspNum_;
        private long roomId_;

        static {
            PullMsgReq pullMsgReq = new PullMsgReq();
            DEFAULT_INSTANCE = pullMsgReq;
            GeneratedMessageLite.registerDefaultInstance(PullMsgReq.class, pullMsgReq);
        }

        private PullMsgReq() {
        }

        private void clearCookie() {
            this.cookie_ = PullMsgReq.getDefaultInstance().getCookie();
        }

        private void clearExt() {
            this.ext_ = null;
        }

        private void clearMsgReqRspNum() {
            this.msgReqRspNum_ = 0L;
        }

        private void clearRoomId() {
            this.roomId_ = 0L;
        }

        public static PullMsgReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void mergeExt(ExtInfo extInfo) {
            Objects.requireNonNull(extInfo);
            ExtInfo object = this.ext_;
            if (object != null && object != ExtInfo.getDefaultInstance()) {
                this.ext_ = (ExtInfo)((GeneratedMessageLite.Builder)ExtInfo.newBuilder(this.ext_).mergeFrom(extInfo)).buildPartial();
            } else {
                this.ext_ = extInfo;
            }
        }

        public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PullMsgReq pullMsgReq) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(pullMsgReq);
        }

        public static PullMsgReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (PullMsgReq)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PullMsgReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (PullMsgReq)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PullMsgReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static PullMsgReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static PullMsgReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static PullMsgReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static PullMsgReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PullMsgReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static PullMsgReq parseFrom(InputStream inputStream) throws IOException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PullMsgReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PullMsgReq parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray);
        }

        public static PullMsgReq parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PullMsgReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray, extensionRegistryLite);
        }

        public static Parser<PullMsgReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCookie(ByteString byteString) {
            Objects.requireNonNull(byteString);
            this.cookie_ = byteString;
        }

        private void setExt(ExtInfo extInfo) {
            Objects.requireNonNull(extInfo);
            this.ext_ = extInfo;
        }

        private void setMsgReqRspNum(long l) {
            this.msgReqRspNum_ = l;
        }

        private void setRoomId(long l) {
            this.roomId_ = l;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object, Object object2) {
            switch (methodToInvoke) {
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case GET_PARSER: {
                    Parser<PullMsgReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullMsgReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<PullMsgReq>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case BUILD_MESSAGE_INFO: {
                    object = new Object[]{"roomId_", "cookie_", "ext_", "msgReqRspNum_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0003\u0002\n\u0003\t\u0004\u0003", (Object[])object);
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case NEW_MUTABLE_INSTANCE: {
                    return new PullMsgReq();
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public ByteString getCookie() {
            return this.cookie_;
        }

        @Override
        public ExtInfo getExt() {
            ExtInfo extInfo = this.ext_;
            return extInfo == null ? ExtInfo.getDefaultInstance() : extInfo;
        }

        @Override
        public long getMsgReqRspNum() {
            return this.msgReqRspNum_;
        }

        @Override
        public long getRoomId() {
            return this.roomId_;
        }

        @Override
        public boolean hasExt() {
            boolean bl = this.ext_ != null;
            return bl;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PullMsgReq, Builder> implements PullMsgReqOrBuilder
        {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder clearCookie() {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).clearCookie();
                return this;
            }

            public Builder clearExt() {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).clearExt();
                return this;
            }

            public Builder clearMsgReqRspNum() {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).clearMsgReqRspNum();
                return this;
            }

            public Builder clearRoomId() {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).clearRoomId();
                return this;
            }

            public ByteString getCookie() {
                return ((PullMsgReq)this.instance).getCookie();
            }

            @Override
            public ExtInfo getExt() {
                return ((PullMsgReq)this.instance).getExt();
            }

            public long getMsgReqRspNum() {
                return ((PullMsgReq)this.instance).getMsgReqRspNum();
            }

            public long getRoomId() {
                return ((PullMsgReq)this.instance).getRoomId();
            }

            @Override
            public boolean hasExt() {
                return ((PullMsgReq)this.instance).hasExt();
            }

            public Builder mergeExt(ExtInfo extInfo) {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).mergeExt(extInfo);
                return this;
            }

            public Builder setCookie(ByteString byteString) {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).setCookie(byteString);
                return this;
            }

            public Builder setExt(ExtInfo extInfo) {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).setExt(extInfo);
                return this;
            }

            public Builder setExt(ExtInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).setExt((ExtInfo)builder.build());
                return this;
            }

            public Builder setMsgReqRspNum(long l) {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).setMsgReqRspNum(l);
                return this;
            }

            public Builder setRoomId(long l) {
                this.copyOnWrite();
                ((PullMsgReq)this.instance).setRoomId(l);
                return this;
            }
        }

    }

    public static interface PullMsgReqOrBuilder extends MessageLiteOrBuilder {
        public ByteString getCookie();

        public ExtInfo getExt();

        public long getMsgReqRspNum();

        public long getRoomId();

        public boolean hasExt();
    }

    public static final class PullMsgRsp extends GeneratedMessageLite<PullMsgRsp, PullMsgRsp.Builder> implements PullMsgRspOrBuilder
    {
        public static final int CONST_SPEED_MSG_INFO_FIELD_NUMBER = 2;
        public static final int COOKIE_FIELD_NUMBER = 5;
        private static final PullMsgRsp DEFAULT_INSTANCE;
        public static final int MSG_REQ_RSP_NUM_FIELD_NUMBER = 7;
        public static final int NONCONST_SPEED_MSG_INFO_FIELD_NUMBER = 3;
        private static volatile Parser<PullMsgRsp> PARSER;
        public static final int PULL_INTERVAL_FIELD_NUMBER = 4;
        public static final int REQUEST_NUM_FIELD_NUMBER = 6;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        private Internal.ProtobufList<RoomMsg.MsgInfo> constSpeedMsgInfo_ = GeneratedMessageLite.emptyProtobufList();
        private ByteString cookie_ = ByteString.EMPTY;
        private long msgReqRspNum_;
        private Internal.ProtobufList<RoomMsg.MsgInfo> nonconstSpeedMsgInfo_ = GeneratedMessageLite.emptyProtobufList();
        private int pullInterval_;
        private long requestNum_;
        private long roomId_;

        static {
            PullMsgRsp pullMsgRsp = new PullMsgRsp();
            DEFAULT_INSTANCE = pullMsgRsp;
            GeneratedMessageLite.registerDefaultInstance(PullMsgRsp.class, pullMsgRsp);
        }

        private PullMsgRsp() {
        }

        private void addAllConstSpeedMsgInfo(Iterable<? extends RoomMsg.MsgInfo> iterable) {
            this.ensureConstSpeedMsgInfoIsMutable();
            AbstractMessageLite.addAll(iterable, this.constSpeedMsgInfo_);
        }

        private void addAllNonconstSpeedMsgInfo(Iterable<? extends RoomMsg.MsgInfo> iterable) {
            this.ensureNonconstSpeedMsgInfoIsMutable();
            AbstractMessageLite.addAll(iterable, this.nonconstSpeedMsgInfo_);
        }

        private void addConstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
            Objects.requireNonNull(msgInfo);
            this.ensureConstSpeedMsgInfoIsMutable();
            this.constSpeedMsgInfo_.add(n, msgInfo);
        }

        private void addConstSpeedMsgInfo(RoomMsg.MsgInfo msgInfo) {
            Objects.requireNonNull(msgInfo);
            this.ensureConstSpeedMsgInfoIsMutable();
            this.constSpeedMsgInfo_.add(msgInfo);
        }

        private void addNonconstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
            Objects.requireNonNull(msgInfo);
            this.ensureNonconstSpeedMsgInfoIsMutable();
            this.nonconstSpeedMsgInfo_.add(n, msgInfo);
        }

        private void addNonconstSpeedMsgInfo(RoomMsg.MsgInfo msgInfo) {
            Objects.requireNonNull(msgInfo);
            this.ensureNonconstSpeedMsgInfoIsMutable();
            this.nonconstSpeedMsgInfo_.add(msgInfo);
        }

        private void clearConstSpeedMsgInfo() {
            this.constSpeedMsgInfo_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearCookie() {
            this.cookie_ = PullMsgRsp.getDefaultInstance().getCookie();
        }

        private void clearMsgReqRspNum() {
            this.msgReqRspNum_ = 0L;
        }

        private void clearNonconstSpeedMsgInfo() {
            this.nonconstSpeedMsgInfo_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearPullInterval() {
            this.pullInterval_ = 0;
        }

        private void clearRequestNum() {
            this.requestNum_ = 0L;
        }

        private void clearRoomId() {
            this.roomId_ = 0L;
        }

        private void ensureConstSpeedMsgInfoIsMutable() {
            Internal.ProtobufList<RoomMsg.MsgInfo> protobufList = this.constSpeedMsgInfo_;
            if (!protobufList.isModifiable()) {
                this.constSpeedMsgInfo_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureNonconstSpeedMsgInfoIsMutable() {
            Internal.ProtobufList<RoomMsg.MsgInfo> protobufList = this.nonconstSpeedMsgInfo_;
            if (!protobufList.isModifiable()) {
                this.nonconstSpeedMsgInfo_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        public static PullMsgRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PullMsgRsp pullMsgRsp) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(pullMsgRsp);
        }

        public static PullMsgRsp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (PullMsgRsp)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PullMsgRsp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (PullMsgRsp)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PullMsgRsp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static PullMsgRsp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static PullMsgRsp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static PullMsgRsp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static PullMsgRsp parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PullMsgRsp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static PullMsgRsp parseFrom(InputStream inputStream) throws IOException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PullMsgRsp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PullMsgRsp parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray);
        }

        public static PullMsgRsp parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PullMsgRsp)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray, extensionRegistryLite);
        }

        public static Parser<PullMsgRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeConstSpeedMsgInfo(int n) {
            this.ensureConstSpeedMsgInfoIsMutable();
            this.constSpeedMsgInfo_.remove(n);
        }

        private void removeNonconstSpeedMsgInfo(int n) {
            this.ensureNonconstSpeedMsgInfoIsMutable();
            this.nonconstSpeedMsgInfo_.remove(n);
        }

        private void setConstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
            Objects.requireNonNull(msgInfo);
            this.ensureConstSpeedMsgInfoIsMutable();
            this.constSpeedMsgInfo_.set(n, msgInfo);
        }

        private void setCookie(ByteString byteString) {
            Objects.requireNonNull(byteString);
            this.cookie_ = byteString;
        }

        private void setMsgReqRspNum(long l) {
            this.msgReqRspNum_ = l;
        }

        private void setNonconstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
            Objects.requireNonNull(msgInfo);
            this.ensureNonconstSpeedMsgInfoIsMutable();
            this.nonconstSpeedMsgInfo_.set(n, msgInfo);
        }

        private void setPullInterval(int n) {
            this.pullInterval_ = n;
        }

        private void setRequestNum(long l) {
            this.requestNum_ = l;
        }

        private void setRoomId(long l) {
            this.roomId_ = l;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object, Object object2) {
            switch (methodToInvoke) {
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                case GET_PARSER: {
                    Parser<PullMsgRsp> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullMsgRsp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<PullMsgRsp>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case BUILD_MESSAGE_INFO: {
                    object = new Object[]{"roomId_", "constSpeedMsgInfo_", RoomMsg.MsgInfo.class, "nonconstSpeedMsgInfo_", RoomMsg.MsgInfo.class, "pullInterval_", "cookie_", "requestNum_", "msgReqRspNum_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0002\u0000\u0001\u0003\u0002\u001b\u0003\u001b\u0004\u000b\u0005\n\u0006\u0003\u0007\u0003", (Object[])object);
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case NEW_MUTABLE_INSTANCE: {
                    return new PullMsgRsp();
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public RoomMsg.MsgInfo getConstSpeedMsgInfo(int n) {
            return this.constSpeedMsgInfo_.get(n);
        }

        @Override
        public int getConstSpeedMsgInfoCount() {
            return this.constSpeedMsgInfo_.size();
        }

        @Override
        public List<RoomMsg.MsgInfo> getConstSpeedMsgInfoList() {
            return this.constSpeedMsgInfo_;
        }

        public RoomMsg.MsgInfoOrBuilder getConstSpeedMsgInfoOrBuilder(int n) {
            return this.constSpeedMsgInfo_.get(n);
        }

        public List<? extends RoomMsg.MsgInfoOrBuilder> getConstSpeedMsgInfoOrBuilderList() {
            return this.constSpeedMsgInfo_;
        }

        public ByteString getCookie() {
            return this.cookie_;
        }

        public long getMsgReqRspNum() {
            return this.msgReqRspNum_;
        }

        @Override
        public RoomMsg.MsgInfo getNonconstSpeedMsgInfo(int n) {
            return this.nonconstSpeedMsgInfo_.get(n);
        }

        @Override
        public int getNonconstSpeedMsgInfoCount() {
            return this.nonconstSpeedMsgInfo_.size();
        }

        @Override
        public List<RoomMsg.MsgInfo> getNonconstSpeedMsgInfoList() {
            return this.nonconstSpeedMsgInfo_;
        }

        public RoomMsg.MsgInfoOrBuilder getNonconstSpeedMsgInfoOrBuilder(int n) {
            return this.nonconstSpeedMsgInfo_.get(n);
        }

        public List<? extends RoomMsg.MsgInfoOrBuilder> getNonconstSpeedMsgInfoOrBuilderList() {
            return this.nonconstSpeedMsgInfo_;
        }

        @Override
        public int getPullInterval() {
            return this.pullInterval_;
        }

        @Override
        public long getRequestNum() {
            return this.requestNum_;
        }

        @Override
        public long getRoomId() {
            return this.roomId_;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PullMsgRsp, Builder> implements PullMsgRspOrBuilder
        {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addAllConstSpeedMsgInfo(Iterable<? extends RoomMsg.MsgInfo> iterable) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addAllConstSpeedMsgInfo(iterable);
                return this;
            }

            public Builder addAllNonconstSpeedMsgInfo(Iterable<? extends RoomMsg.MsgInfo> iterable) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addAllNonconstSpeedMsgInfo(iterable);
                return this;
            }

            public Builder addConstSpeedMsgInfo(int n, RoomMsg.MsgInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addConstSpeedMsgInfo(n, (RoomMsg.MsgInfo)builder.build());
                return this;
            }

            public Builder addConstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addConstSpeedMsgInfo(n, msgInfo);
                return this;
            }

            public Builder addConstSpeedMsgInfo(RoomMsg.MsgInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addConstSpeedMsgInfo((RoomMsg.MsgInfo)builder.build());
                return this;
            }

            public Builder addConstSpeedMsgInfo(RoomMsg.MsgInfo msgInfo) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addConstSpeedMsgInfo(msgInfo);
                return this;
            }

            public Builder addNonconstSpeedMsgInfo(int n, RoomMsg.MsgInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addNonconstSpeedMsgInfo(n, (RoomMsg.MsgInfo)builder.build());
                return this;
            }

            public Builder addNonconstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addNonconstSpeedMsgInfo(n, msgInfo);
                return this;
            }

            public Builder addNonconstSpeedMsgInfo(RoomMsg.MsgInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addNonconstSpeedMsgInfo((RoomMsg.MsgInfo)builder.build());
                return this;
            }

            public Builder addNonconstSpeedMsgInfo(RoomMsg.MsgInfo msgInfo) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).addNonconstSpeedMsgInfo(msgInfo);
                return this;
            }

            public Builder clearConstSpeedMsgInfo() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearConstSpeedMsgInfo();
                return this;
            }

            public Builder clearCookie() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearCookie();
                return this;
            }

            public Builder clearMsgReqRspNum() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearMsgReqRspNum();
                return this;
            }

            public Builder clearNonconstSpeedMsgInfo() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearNonconstSpeedMsgInfo();
                return this;
            }

            public Builder clearPullInterval() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearPullInterval();
                return this;
            }

            public Builder clearRequestNum() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearRequestNum();
                return this;
            }

            public Builder clearRoomId() {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).clearRoomId();
                return this;
            }

            public RoomMsg.MsgInfo getConstSpeedMsgInfo(int n) {
                return ((PullMsgRsp)this.instance).getConstSpeedMsgInfo(n);
            }

            public int getConstSpeedMsgInfoCount() {
                return ((PullMsgRsp)this.instance).getConstSpeedMsgInfoCount();
            }

            public List<RoomMsg.MsgInfo> getConstSpeedMsgInfoList() {
                return Collections.unmodifiableList(((PullMsgRsp)this.instance).getConstSpeedMsgInfoList());
            }

            public ByteString getCookie() {
                return ((PullMsgRsp)this.instance).getCookie();
            }

            public long getMsgReqRspNum() {
                return ((PullMsgRsp)this.instance).getMsgReqRspNum();
            }

            public RoomMsg.MsgInfo getNonconstSpeedMsgInfo(int n) {
                return ((PullMsgRsp)this.instance).getNonconstSpeedMsgInfo(n);
            }

            public int getNonconstSpeedMsgInfoCount() {
                return ((PullMsgRsp)this.instance).getNonconstSpeedMsgInfoCount();
            }

            public List<RoomMsg.MsgInfo> getNonconstSpeedMsgInfoList() {
                return Collections.unmodifiableList(((PullMsgRsp)this.instance).getNonconstSpeedMsgInfoList());
            }

            public int getPullInterval() {
                return ((PullMsgRsp)this.instance).getPullInterval();
            }

            public long getRequestNum() {
                return ((PullMsgRsp)this.instance).getRequestNum();
            }

            public long getRoomId() {
                return ((PullMsgRsp)this.instance).getRoomId();
            }

            public Builder removeConstSpeedMsgInfo(int n) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).removeConstSpeedMsgInfo(n);
                return this;
            }

            public Builder removeNonconstSpeedMsgInfo(int n) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).removeNonconstSpeedMsgInfo(n);
                return this;
            }

            public Builder setConstSpeedMsgInfo(int n, RoomMsg.MsgInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setConstSpeedMsgInfo(n, (RoomMsg.MsgInfo)builder.build());
                return this;
            }

            public Builder setConstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setConstSpeedMsgInfo(n, msgInfo);
                return this;
            }

            public Builder setCookie(ByteString byteString) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setCookie(byteString);
                return this;
            }

            public Builder setMsgReqRspNum(long l) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setMsgReqRspNum(l);
                return this;
            }

            public Builder setNonconstSpeedMsgInfo(int n, RoomMsg.MsgInfo.Builder builder) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setNonconstSpeedMsgInfo(n, (RoomMsg.MsgInfo)builder.build());
                return this;
            }

            public Builder setNonconstSpeedMsgInfo(int n, RoomMsg.MsgInfo msgInfo) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setNonconstSpeedMsgInfo(n, msgInfo);
                return this;
            }

            public Builder setPullInterval(int n) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setPullInterval(n);
                return this;
            }

            public Builder setRequestNum(long l) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setRequestNum(l);
                return this;
            }

            public Builder setRoomId(long l) {
                this.copyOnWrite();
                ((PullMsgRsp)this.instance).setRoomId(l);
                return this;
            }
        }

    }

    public static interface PullMsgRspOrBuilder extends MessageLiteOrBuilder {
        public RoomMsg.MsgInfo getConstSpeedMsgInfo(int index);

        public int getConstSpeedMsgInfoCount();

        public List<RoomMsg.MsgInfo> getConstSpeedMsgInfoList();

        public ByteString getCookie();

        public long getMsgReqRspNum();

        public RoomMsg.MsgInfo getNonconstSpeedMsgInfo(int index);

        public int getNonconstSpeedMsgInfoCount();

        public List<RoomMsg.MsgInfo> getNonconstSpeedMsgInfoList();

        public int getPullInterval();

        public long getRequestNum();

        public long getRoomId();
    }

}
