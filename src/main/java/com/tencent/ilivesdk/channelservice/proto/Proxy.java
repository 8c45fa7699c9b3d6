package com.tencent.ilivesdk.channelservice.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Proxy {

    public interface AuthInfoOrBuilder extends MessageLiteOrBuilder {
        String getOriginalId();

        ByteString getOriginalIdBytes();

        int getOriginalIdType();

        String getOriginalKey();

        ByteString getOriginalKeyBytes();

        boolean hasOriginalId();

        boolean hasOriginalIdType();

        boolean hasOriginalKey();
    }

    public interface ForwardReqOrBuilder extends MessageLiteOrBuilder {
        String getA2();

        ByteString getA2Bytes();

        AuthInfo getAuthInfo(int i);

        int getAuthInfoCount();

        List<AuthInfo> getAuthInfoList();

        ByteString getBusiBuf();

        ByteString getClientId();

        int getCodec();

        String getOriginalId();

        ByteString getOriginalIdBytes();

        int getOriginalIdType();

        String getOriginalKey();

        ByteString getOriginalKeyBytes();

        int getOriginalKeyType();

        int getPlatform();

        String getRouterEnvName();

        ByteString getRouterEnvNameBytes();

        int getStreamType();

        int getTargetEnv();

        long getTinyid();

        String getToken();

        ByteString getTokenBytes();

        long getUid();

        String getVersion();

        ByteString getVersionBytes();

        int getVersionCode();

        boolean hasA2();

        boolean hasBusiBuf();

        boolean hasClientId();

        boolean hasCodec();

        boolean hasOriginalId();

        boolean hasOriginalIdType();

        boolean hasOriginalKey();

        boolean hasOriginalKeyType();

        boolean hasPlatform();

        boolean hasRouterEnvName();

        boolean hasStreamType();

        boolean hasTargetEnv();

        boolean hasTinyid();

        boolean hasToken();

        boolean hasUid();

        boolean hasVersion();

        boolean hasVersionCode();
    }

    public interface ForwardRspOrBuilder extends MessageLiteOrBuilder {
        ByteString getBusiBuf();

        int getBusiErrorCode();

        String getBusiErrorMsg();

        ByteString getBusiErrorMsgBytes();

        String getErrMsg();

        ByteString getErrMsgBytes();

        int getProxyCode();

        int getReport();

        int getStreamType();

        boolean hasBusiBuf();

        boolean hasBusiErrorCode();

        boolean hasBusiErrorMsg();

        boolean hasErrMsg();

        boolean hasProxyCode();

        boolean hasReport();

        boolean hasStreamType();
    }

    public static final class ForwardReq extends GeneratedMessageLite<ForwardReq, ForwardReq.Builder> implements ForwardReqOrBuilder {
        public static final int A2_FIELD_NUMBER = 3;
        public static final int AUTHINFO_FIELD_NUMBER = 15;
        public static final int BUSI_BUF_FIELD_NUMBER = 6;
        public static final int CLIENT_ID_FIELD_NUMBER = 16;
        public static final int CODEC_FIELD_NUMBER = 12;
        private static final ForwardReq DEFAULT_INSTANCE = new ForwardReq();
        public static final int ORIGINAL_ID_FIELD_NUMBER = 9;
        public static final int ORIGINAL_ID_TYPE_FIELD_NUMBER = 11;
        public static final int ORIGINAL_KEY_FIELD_NUMBER = 10;
        public static final int ORIGINAL_KEY_TYPE_FIELD_NUMBER = 17;
        private static volatile Parser<ForwardReq> PARSER = null;
        public static final int PLATFORM_FIELD_NUMBER = 4;
        public static final int ROUTER_ENV_NAME_FIELD_NUMBER = 18;
        public static final int STREAM_TYPE_FIELD_NUMBER = 8;
        public static final int TARGET_ENV_FIELD_NUMBER = 14;
        public static final int TINYID_FIELD_NUMBER = 2;
        public static final int TOKEN_FIELD_NUMBER = 13;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int VERSION_CODE_FIELD_NUMBER = 7;
        public static final int VERSION_FIELD_NUMBER = 5;
        private int bitField0_;
        private int codec_;
        private int originalIdType_;
        private int originalKeyType_;
        private int platform_;
        private int streamType_;
        private int targetEnv_;
        private long tinyid_;
        private long uid_;
        private int versionCode_;
        private String a2_ = "";
        private String version_ = "";
        private ByteString busiBuf_ = ByteString.EMPTY;
        private String originalId_ = "";
        private String originalKey_ = "";
        private String token_ = "";
        private Internal.ProtobufList<AuthInfo> authInfo_ = emptyProtobufList();
        private ByteString clientId_ = ByteString.EMPTY;
        private String routerEnvName_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(ForwardReq.class, DEFAULT_INSTANCE);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ForwardReq();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = {"bitField0_", "uid_", "tinyid_", "a2_", "platform_", "version_", "busiBuf_", "versionCode_", "streamType_", "originalId_", "originalKey_", "originalIdType_", "codec_", "token_", "targetEnv_", "authInfo_", AuthInfo.class, "clientId_", "originalKeyType_", "routerEnvName_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0012\u0000\u0001\u0001\u0012\u0012\u0000\u0001\u0000\u0001\u1003\u0000\u0002\u1003\u0001\u0003\u1008\u0002\u0004\u100b\u0003\u0005\u1008\u0004\u0006\u100a\u0005\u0007\u100b\u0006\b\u100b\u0007\t\u1008\b\n\u1008\t\u000b\u100b\n\f\u100b\u000b\r\u1008\f\u000e\u100b\r\u000f\u001b\u0010\u100a\u000e\u0011\u100b\u000f\u0012\u1008\u0010", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ForwardReq> parser = PARSER;
                    if (parser == null) {
                        synchronized (ForwardReq.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private ForwardReq() {
        }

        @Override
        public boolean hasUid() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public long getUid() {
            return this.uid_;
        }

        private void setUid(long value) {
            this.bitField0_ |= 1;
            this.uid_ = value;
        }

        private void clearUid() {
            this.bitField0_ &= -2;
            this.uid_ = 0;
        }

        @Override
        public boolean hasTinyid() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public long getTinyid() {
            return this.tinyid_;
        }

        private void setTinyid(long value) {
            this.bitField0_ |= 2;
            this.tinyid_ = value;
        }

        private void clearTinyid() {
            this.bitField0_ &= -3;
            this.tinyid_ = 0;
        }

        @Override
        public boolean hasA2() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public String getA2() {
            return this.a2_;
        }

        @Override
        public ByteString getA2Bytes() {
            return ByteString.copyFromUtf8(this.a2_);
        }

        private void setA2(String value) {
            value.getClass();
            this.bitField0_ |= 4;
            this.a2_ = value;
        }

        private void clearA2() {
            this.bitField0_ &= -5;
            this.a2_ = getDefaultInstance().getA2();
        }

        private void setA2Bytes(ByteString value) {
            this.a2_ = value.toStringUtf8();
            this.bitField0_ |= 4;
        }

        @Override
        public boolean hasPlatform() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public int getPlatform() {
            return this.platform_;
        }

        private void setPlatform(int value) {
            this.bitField0_ |= 8;
            this.platform_ = value;
        }

        private void clearPlatform() {
            this.bitField0_ &= -9;
            this.platform_ = 0;
        }

        @Override
        public boolean hasVersion() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public String getVersion() {
            return this.version_;
        }

        @Override
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        private void setVersion(String value) {
            value.getClass();
            this.bitField0_ |= 16;
            this.version_ = value;
        }

        private void clearVersion() {
            this.bitField0_ &= -17;
            this.version_ = getDefaultInstance().getVersion();
        }

        private void setVersionBytes(ByteString value) {
            this.version_ = value.toStringUtf8();
            this.bitField0_ |= 16;
        }

        @Override
        public boolean hasBusiBuf() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public ByteString getBusiBuf() {
            return this.busiBuf_;
        }

        private void setBusiBuf(ByteString value) {
            value.getClass();
            this.bitField0_ |= 32;
            this.busiBuf_ = value;
        }

        private void clearBusiBuf() {
            this.bitField0_ &= -33;
            this.busiBuf_ = getDefaultInstance().getBusiBuf();
        }

        @Override
        public boolean hasVersionCode() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public int getVersionCode() {
            return this.versionCode_;
        }

        private void setVersionCode(int value) {
            this.bitField0_ |= 64;
            this.versionCode_ = value;
        }

        private void clearVersionCode() {
            this.bitField0_ &= -65;
            this.versionCode_ = 0;
        }

        @Override
        public boolean hasStreamType() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override
        public int getStreamType() {
            return this.streamType_;
        }

        private void setStreamType(int value) {
            this.bitField0_ |= 128;
            this.streamType_ = value;
        }

        private void clearStreamType() {
            this.bitField0_ &= -129;
            this.streamType_ = 0;
        }

        @Override
        public boolean hasOriginalId() {
            return (this.bitField0_ & 256) != 0;
        }

        @Override
        public String getOriginalId() {
            return this.originalId_;
        }

        @Override
        public ByteString getOriginalIdBytes() {
            return ByteString.copyFromUtf8(this.originalId_);
        }

        private void setOriginalId(String value) {
            value.getClass();
            this.bitField0_ |= 256;
            this.originalId_ = value;
        }

        private void clearOriginalId() {
            this.bitField0_ &= -257;
            this.originalId_ = getDefaultInstance().getOriginalId();
        }

        private void setOriginalIdBytes(ByteString value) {
            this.originalId_ = value.toStringUtf8();
            this.bitField0_ |= 256;
        }

        @Override
        public boolean hasOriginalKey() {
            return (this.bitField0_ & 512) != 0;
        }

        @Override
        public String getOriginalKey() {
            return this.originalKey_;
        }

        @Override
        public ByteString getOriginalKeyBytes() {
            return ByteString.copyFromUtf8(this.originalKey_);
        }

        private void setOriginalKey(String value) {
            value.getClass();
            this.bitField0_ |= 512;
            this.originalKey_ = value;
        }

        private void clearOriginalKey() {
            this.bitField0_ &= -513;
            this.originalKey_ = getDefaultInstance().getOriginalKey();
        }

        private void setOriginalKeyBytes(ByteString value) {
            this.originalKey_ = value.toStringUtf8();
            this.bitField0_ |= 512;
        }

        @Override
        public boolean hasOriginalIdType() {
            return (this.bitField0_ & 1024) != 0;
        }

        @Override
        public int getOriginalIdType() {
            return this.originalIdType_;
        }

        private void setOriginalIdType(int value) {
            this.bitField0_ |= 1024;
            this.originalIdType_ = value;
        }

        private void clearOriginalIdType() {
            this.bitField0_ &= -1025;
            this.originalIdType_ = 0;
        }

        @Override
        public boolean hasCodec() {
            return (this.bitField0_ & 2048) != 0;
        }

        @Override
        public int getCodec() {
            return this.codec_;
        }

        private void setCodec(int value) {
            this.bitField0_ |= 2048;
            this.codec_ = value;
        }

        private void clearCodec() {
            this.bitField0_ &= -2049;
            this.codec_ = 0;
        }

        @Override
        public boolean hasToken() {
            return (this.bitField0_ & 4096) != 0;
        }

        @Override
        public String getToken() {
            return this.token_;
        }

        @Override
        public ByteString getTokenBytes() {
            return ByteString.copyFromUtf8(this.token_);
        }

        private void setToken(String value) {
            value.getClass();
            this.bitField0_ |= 4096;
            this.token_ = value;
        }

        private void clearToken() {
            this.bitField0_ &= -4097;
            this.token_ = getDefaultInstance().getToken();
        }

        private void setTokenBytes(ByteString value) {
            this.token_ = value.toStringUtf8();
            this.bitField0_ |= 4096;
        }

        @Override
        public boolean hasTargetEnv() {
            return (this.bitField0_ & 8192) != 0;
        }

        @Override
        public int getTargetEnv() {
            return this.targetEnv_;
        }

        private void setTargetEnv(int value) {
            this.bitField0_ |= 8192;
            this.targetEnv_ = value;
        }

        private void clearTargetEnv() {
            this.bitField0_ &= -8193;
            this.targetEnv_ = 0;
        }

        @Override
        public List<AuthInfo> getAuthInfoList() {
            return this.authInfo_;
        }

        public List<? extends AuthInfoOrBuilder> getAuthInfoOrBuilderList() {
            return this.authInfo_;
        }

        @Override
        public int getAuthInfoCount() {
            return this.authInfo_.size();
        }

        @Override
        public AuthInfo getAuthInfo(int index) {
            return this.authInfo_.get(index);
        }

        public AuthInfoOrBuilder getAuthInfoOrBuilder(int index) {
            return this.authInfo_.get(index);
        }

        private void ensureAuthInfoIsMutable() {
            Internal.ProtobufList<AuthInfo> tmp = this.authInfo_;
            if (!tmp.isModifiable()) {
                this.authInfo_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setAuthInfo(int index, AuthInfo value) {
            value.getClass();
            ensureAuthInfoIsMutable();
            this.authInfo_.set(index, value);
        }

        private void addAuthInfo(AuthInfo value) {
            value.getClass();
            ensureAuthInfoIsMutable();
            this.authInfo_.add(value);
        }

        private void addAuthInfo(int index, AuthInfo value) {
            value.getClass();
            ensureAuthInfoIsMutable();
            this.authInfo_.add(index, value);
        }

        private void addAllAuthInfo(Iterable<? extends AuthInfo> values) {
            ensureAuthInfoIsMutable();
            AbstractMessageLite.addAll(values, this.authInfo_);
        }

        private void clearAuthInfo() {
            this.authInfo_ = emptyProtobufList();
        }

        private void removeAuthInfo(int index) {
            ensureAuthInfoIsMutable();
            this.authInfo_.remove(index);
        }

        @Override
        public boolean hasClientId() {
            return (this.bitField0_ & 16384) != 0;
        }

        @Override
        public ByteString getClientId() {
            return this.clientId_;
        }

        private void setClientId(ByteString value) {
            value.getClass();
            this.bitField0_ |= 16384;
            this.clientId_ = value;
        }

        private void clearClientId() {
            this.bitField0_ &= -16385;
            this.clientId_ = getDefaultInstance().getClientId();
        }

        @Override
        public boolean hasOriginalKeyType() {
            return (this.bitField0_ & 32768) != 0;
        }

        @Override
        public int getOriginalKeyType() {
            return this.originalKeyType_;
        }

        private void setOriginalKeyType(int value) {
            this.bitField0_ |= 32768;
            this.originalKeyType_ = value;
        }

        private void clearOriginalKeyType() {
            this.bitField0_ &= -32769;
            this.originalKeyType_ = 0;
        }

        @Override
        public boolean hasRouterEnvName() {
            return (this.bitField0_ & 65536) != 0;
        }

        @Override
        public String getRouterEnvName() {
            return this.routerEnvName_;
        }

        @Override
        public ByteString getRouterEnvNameBytes() {
            return ByteString.copyFromUtf8(this.routerEnvName_);
        }

        private void setRouterEnvName(String value) {
            value.getClass();
            this.bitField0_ |= 65536;
            this.routerEnvName_ = value;
        }

        private void clearRouterEnvName() {
            this.bitField0_ &= -65537;
            this.routerEnvName_ = getDefaultInstance().getRouterEnvName();
        }

        private void setRouterEnvNameBytes(ByteString value) {
            this.routerEnvName_ = value.toStringUtf8();
            this.bitField0_ |= 65536;
        }

        public static ForwardReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ForwardReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ForwardReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ForwardReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ForwardReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ForwardReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ForwardReq parseFrom(InputStream input) throws IOException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ForwardReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ForwardReq parseDelimitedFrom(InputStream input) throws IOException {
            return (ForwardReq) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ForwardReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ForwardReq) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ForwardReq parseFrom(CodedInputStream input) throws IOException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ForwardReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ForwardReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ForwardReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ForwardReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ForwardReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ForwardReq, Builder> implements ForwardReqOrBuilder {
            private Builder() {
                super(ForwardReq.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasUid() {
                return ((ForwardReq) this.instance).hasUid();
            }

            @Override
            public long getUid() {
                return ((ForwardReq) this.instance).getUid();
            }

            public Builder setUid(long value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setUid(value);
                return this;
            }

            public Builder clearUid() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearUid();
                return this;
            }

            @Override
            public boolean hasTinyid() {
                return ((ForwardReq) this.instance).hasTinyid();
            }

            @Override
            public long getTinyid() {
                return ((ForwardReq) this.instance).getTinyid();
            }

            public Builder setTinyid(long value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setTinyid(value);
                return this;
            }

            public Builder clearTinyid() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearTinyid();
                return this;
            }

            @Override
            public boolean hasA2() {
                return ((ForwardReq) this.instance).hasA2();
            }

            @Override
            public String getA2() {
                return ((ForwardReq) this.instance).getA2();
            }

            @Override
            public ByteString getA2Bytes() {
                return ((ForwardReq) this.instance).getA2Bytes();
            }

            public Builder setA2(String value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setA2(value);
                return this;
            }

            public Builder clearA2() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearA2();
                return this;
            }

            public Builder setA2Bytes(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setA2Bytes(value);
                return this;
            }

            @Override
            public boolean hasPlatform() {
                return ((ForwardReq) this.instance).hasPlatform();
            }

            @Override
            public int getPlatform() {
                return ((ForwardReq) this.instance).getPlatform();
            }

            public Builder setPlatform(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setPlatform(value);
                return this;
            }

            public Builder clearPlatform() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearPlatform();
                return this;
            }

            @Override
            public boolean hasVersion() {
                return ((ForwardReq) this.instance).hasVersion();
            }

            @Override
            public String getVersion() {
                return ((ForwardReq) this.instance).getVersion();
            }

            @Override
            public ByteString getVersionBytes() {
                return ((ForwardReq) this.instance).getVersionBytes();
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setVersion(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearVersion();
                return this;
            }

            public Builder setVersionBytes(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setVersionBytes(value);
                return this;
            }

            @Override
            public boolean hasBusiBuf() {
                return ((ForwardReq) this.instance).hasBusiBuf();
            }

            @Override
            public ByteString getBusiBuf() {
                return ((ForwardReq) this.instance).getBusiBuf();
            }

            public Builder setBusiBuf(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setBusiBuf(value);
                return this;
            }

            public Builder clearBusiBuf() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearBusiBuf();
                return this;
            }

            @Override
            public boolean hasVersionCode() {
                return ((ForwardReq) this.instance).hasVersionCode();
            }

            @Override
            public int getVersionCode() {
                return ((ForwardReq) this.instance).getVersionCode();
            }

            public Builder setVersionCode(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setVersionCode(value);
                return this;
            }

            public Builder clearVersionCode() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearVersionCode();
                return this;
            }

            @Override
            public boolean hasStreamType() {
                return ((ForwardReq) this.instance).hasStreamType();
            }

            @Override
            public int getStreamType() {
                return ((ForwardReq) this.instance).getStreamType();
            }

            public Builder setStreamType(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setStreamType(value);
                return this;
            }

            public Builder clearStreamType() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearStreamType();
                return this;
            }

            @Override
            public boolean hasOriginalId() {
                return ((ForwardReq) this.instance).hasOriginalId();
            }

            @Override
            public String getOriginalId() {
                return ((ForwardReq) this.instance).getOriginalId();
            }

            @Override
            public ByteString getOriginalIdBytes() {
                return ((ForwardReq) this.instance).getOriginalIdBytes();
            }

            public Builder setOriginalId(String value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setOriginalId(value);
                return this;
            }

            public Builder clearOriginalId() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearOriginalId();
                return this;
            }

            public Builder setOriginalIdBytes(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setOriginalIdBytes(value);
                return this;
            }

            @Override
            public boolean hasOriginalKey() {
                return ((ForwardReq) this.instance).hasOriginalKey();
            }

            @Override
            public String getOriginalKey() {
                return ((ForwardReq) this.instance).getOriginalKey();
            }

            @Override
            public ByteString getOriginalKeyBytes() {
                return ((ForwardReq) this.instance).getOriginalKeyBytes();
            }

            public Builder setOriginalKey(String value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setOriginalKey(value);
                return this;
            }

            public Builder clearOriginalKey() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearOriginalKey();
                return this;
            }

            public Builder setOriginalKeyBytes(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setOriginalKeyBytes(value);
                return this;
            }

            @Override
            public boolean hasOriginalIdType() {
                return ((ForwardReq) this.instance).hasOriginalIdType();
            }

            @Override
            public int getOriginalIdType() {
                return ((ForwardReq) this.instance).getOriginalIdType();
            }

            public Builder setOriginalIdType(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setOriginalIdType(value);
                return this;
            }

            public Builder clearOriginalIdType() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearOriginalIdType();
                return this;
            }

            @Override
            public boolean hasCodec() {
                return ((ForwardReq) this.instance).hasCodec();
            }

            @Override
            public int getCodec() {
                return ((ForwardReq) this.instance).getCodec();
            }

            public Builder setCodec(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setCodec(value);
                return this;
            }

            public Builder clearCodec() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearCodec();
                return this;
            }

            @Override
            public boolean hasToken() {
                return ((ForwardReq) this.instance).hasToken();
            }

            @Override
            public String getToken() {
                return ((ForwardReq) this.instance).getToken();
            }

            @Override
            public ByteString getTokenBytes() {
                return ((ForwardReq) this.instance).getTokenBytes();
            }

            public Builder setToken(String value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setToken(value);
                return this;
            }

            public Builder clearToken() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearToken();
                return this;
            }

            public Builder setTokenBytes(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setTokenBytes(value);
                return this;
            }

            @Override
            public boolean hasTargetEnv() {
                return ((ForwardReq) this.instance).hasTargetEnv();
            }

            @Override
            public int getTargetEnv() {
                return ((ForwardReq) this.instance).getTargetEnv();
            }

            public Builder setTargetEnv(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setTargetEnv(value);
                return this;
            }

            public Builder clearTargetEnv() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearTargetEnv();
                return this;
            }

            @Override
            public List<AuthInfo> getAuthInfoList() {
                return Collections.unmodifiableList(((ForwardReq) this.instance).getAuthInfoList());
            }

            @Override
            public int getAuthInfoCount() {
                return ((ForwardReq) this.instance).getAuthInfoCount();
            }

            @Override
            public AuthInfo getAuthInfo(int index) {
                return ((ForwardReq) this.instance).getAuthInfo(index);
            }

            public Builder setAuthInfo(int index, AuthInfo value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setAuthInfo(index, value);
                return this;
            }

            public Builder setAuthInfo(int index, AuthInfo.Builder builderForValue) {
                copyOnWrite();
                ((ForwardReq) this.instance).setAuthInfo(index, (AuthInfo) builderForValue.build());
                return this;
            }

            public Builder addAuthInfo(AuthInfo value) {
                copyOnWrite();
                ((ForwardReq) this.instance).addAuthInfo(value);
                return this;
            }

            public Builder addAuthInfo(int index, AuthInfo value) {
                copyOnWrite();
                ((ForwardReq) this.instance).addAuthInfo(index, value);
                return this;
            }

            public Builder addAuthInfo(AuthInfo.Builder builderForValue) {
                copyOnWrite();
                ((ForwardReq) this.instance).addAuthInfo((AuthInfo) builderForValue.build());
                return this;
            }

            public Builder addAuthInfo(int index, AuthInfo.Builder builderForValue) {
                copyOnWrite();
                ((ForwardReq) this.instance).addAuthInfo(index, (AuthInfo) builderForValue.build());
                return this;
            }

            public Builder addAllAuthInfo(Iterable<? extends AuthInfo> values) {
                copyOnWrite();
                ((ForwardReq) this.instance).addAllAuthInfo(values);
                return this;
            }

            public Builder clearAuthInfo() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearAuthInfo();
                return this;
            }

            public Builder removeAuthInfo(int index) {
                copyOnWrite();
                ((ForwardReq) this.instance).removeAuthInfo(index);
                return this;
            }

            @Override
            public boolean hasClientId() {
                return ((ForwardReq) this.instance).hasClientId();
            }

            @Override
            public ByteString getClientId() {
                return ((ForwardReq) this.instance).getClientId();
            }

            public Builder setClientId(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setClientId(value);
                return this;
            }

            public Builder clearClientId() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearClientId();
                return this;
            }

            @Override
            public boolean hasOriginalKeyType() {
                return ((ForwardReq) this.instance).hasOriginalKeyType();
            }

            @Override
            public int getOriginalKeyType() {
                return ((ForwardReq) this.instance).getOriginalKeyType();
            }

            public Builder setOriginalKeyType(int value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setOriginalKeyType(value);
                return this;
            }

            public Builder clearOriginalKeyType() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearOriginalKeyType();
                return this;
            }

            @Override
            public boolean hasRouterEnvName() {
                return ((ForwardReq) this.instance).hasRouterEnvName();
            }

            @Override
            public String getRouterEnvName() {
                return ((ForwardReq) this.instance).getRouterEnvName();
            }

            @Override
            public ByteString getRouterEnvNameBytes() {
                return ((ForwardReq) this.instance).getRouterEnvNameBytes();
            }

            public Builder setRouterEnvName(String value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setRouterEnvName(value);
                return this;
            }

            public Builder clearRouterEnvName() {
                copyOnWrite();
                ((ForwardReq) this.instance).clearRouterEnvName();
                return this;
            }

            public Builder setRouterEnvNameBytes(ByteString value) {
                copyOnWrite();
                ((ForwardReq) this.instance).setRouterEnvNameBytes(value);
                return this;
            }
        }
    }

    public static final class ForwardRsp extends GeneratedMessageLite<ForwardRsp, ForwardRsp.Builder> implements ForwardRspOrBuilder {
        public static final int BUSI_BUF_FIELD_NUMBER = 3;
        public static final int BUSI_ERROR_CODE_FIELD_NUMBER = 6;
        public static final int BUSI_ERROR_MSG_FIELD_NUMBER = 7;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        private static final ForwardRsp DEFAULT_INSTANCE = new ForwardRsp();
        private static volatile Parser<ForwardRsp> PARSER = null;
        public static final int PROXY_CODE_FIELD_NUMBER = 1;
        public static final int REPORT_FIELD_NUMBER = 4;
        public static final int STREAM_TYPE_FIELD_NUMBER = 5;
        private int bitField0_;
        private int busiErrorCode_;
        private int proxyCode_;
        private int report_;
        private int streamType_;
        private String errMsg_ = "";
        private ByteString busiBuf_ = ByteString.EMPTY;
        private String busiErrorMsg_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(ForwardRsp.class, DEFAULT_INSTANCE);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ForwardRsp();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = {"bitField0_", "proxyCode_", "errMsg_", "busiBuf_", "report_", "streamType_", "busiErrorCode_", "busiErrorMsg_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u1008\u0001\u0003\u100a\u0002\u0004\u100b\u0003\u0005\u100b\u0004\u0006\u100b\u0005\u0007\u1008\u0006", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ForwardRsp> parser = PARSER;
                    if (parser == null) {
                        synchronized (ForwardRsp.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private ForwardRsp() {
        }

        @Override
        public boolean hasProxyCode() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public int getProxyCode() {
            return this.proxyCode_;
        }

        private void setProxyCode(int value) {
            this.bitField0_ |= 1;
            this.proxyCode_ = value;
        }

        private void clearProxyCode() {
            this.bitField0_ &= -2;
            this.proxyCode_ = 0;
        }

        @Override
        public boolean hasErrMsg() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public String getErrMsg() {
            return this.errMsg_;
        }

        @Override
        public ByteString getErrMsgBytes() {
            return ByteString.copyFromUtf8(this.errMsg_);
        }

        private void setErrMsg(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.errMsg_ = value;
        }

        private void clearErrMsg() {
            this.bitField0_ &= -3;
            this.errMsg_ = getDefaultInstance().getErrMsg();
        }

        private void setErrMsgBytes(ByteString value) {
            this.errMsg_ = value.toStringUtf8();
            this.bitField0_ |= 2;
        }

        @Override
        public boolean hasBusiBuf() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public ByteString getBusiBuf() {
            return this.busiBuf_;
        }

        private void setBusiBuf(ByteString value) {
            value.getClass();
            this.bitField0_ |= 4;
            this.busiBuf_ = value;
        }

        private void clearBusiBuf() {
            this.bitField0_ &= -5;
            this.busiBuf_ = getDefaultInstance().getBusiBuf();
        }

        @Override
        public boolean hasReport() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public int getReport() {
            return this.report_;
        }

        private void setReport(int value) {
            this.bitField0_ |= 8;
            this.report_ = value;
        }

        private void clearReport() {
            this.bitField0_ &= -9;
            this.report_ = 0;
        }

        @Override
        public boolean hasStreamType() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public int getStreamType() {
            return this.streamType_;
        }

        private void setStreamType(int value) {
            this.bitField0_ |= 16;
            this.streamType_ = value;
        }

        private void clearStreamType() {
            this.bitField0_ &= -17;
            this.streamType_ = 0;
        }

        @Override
        public boolean hasBusiErrorCode() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public int getBusiErrorCode() {
            return this.busiErrorCode_;
        }

        private void setBusiErrorCode(int value) {
            this.bitField0_ |= 32;
            this.busiErrorCode_ = value;
        }

        private void clearBusiErrorCode() {
            this.bitField0_ &= -33;
            this.busiErrorCode_ = 0;
        }

        @Override
        public boolean hasBusiErrorMsg() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public String getBusiErrorMsg() {
            return this.busiErrorMsg_;
        }

        @Override
        public ByteString getBusiErrorMsgBytes() {
            return ByteString.copyFromUtf8(this.busiErrorMsg_);
        }

        private void setBusiErrorMsg(String value) {
            value.getClass();
            this.bitField0_ |= 64;
            this.busiErrorMsg_ = value;
        }

        private void clearBusiErrorMsg() {
            this.bitField0_ &= -65;
            this.busiErrorMsg_ = getDefaultInstance().getBusiErrorMsg();
        }

        private void setBusiErrorMsgBytes(ByteString value) {
            this.busiErrorMsg_ = value.toStringUtf8();
            this.bitField0_ |= 64;
        }

        public static ForwardRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ForwardRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ForwardRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ForwardRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ForwardRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ForwardRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ForwardRsp parseFrom(InputStream input) throws IOException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ForwardRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ForwardRsp parseDelimitedFrom(InputStream input) throws IOException {
            return (ForwardRsp) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ForwardRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ForwardRsp) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ForwardRsp parseFrom(CodedInputStream input) throws IOException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ForwardRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ForwardRsp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ForwardRsp prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ForwardRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ForwardRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ForwardRsp, Builder> implements ForwardRspOrBuilder {
            private Builder() {
                super(ForwardRsp.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasProxyCode() {
                return ((ForwardRsp) this.instance).hasProxyCode();
            }

            @Override
            public int getProxyCode() {
                return ((ForwardRsp) this.instance).getProxyCode();
            }

            public Builder setProxyCode(int value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setProxyCode(value);
                return this;
            }

            public Builder clearProxyCode() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearProxyCode();
                return this;
            }

            @Override
            public boolean hasErrMsg() {
                return ((ForwardRsp) this.instance).hasErrMsg();
            }

            @Override
            public String getErrMsg() {
                return ((ForwardRsp) this.instance).getErrMsg();
            }

            @Override
            public ByteString getErrMsgBytes() {
                return ((ForwardRsp) this.instance).getErrMsgBytes();
            }

            public Builder setErrMsg(String value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setErrMsg(value);
                return this;
            }

            public Builder clearErrMsg() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearErrMsg();
                return this;
            }

            public Builder setErrMsgBytes(ByteString value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setErrMsgBytes(value);
                return this;
            }

            @Override
            public boolean hasBusiBuf() {
                return ((ForwardRsp) this.instance).hasBusiBuf();
            }

            @Override
            public ByteString getBusiBuf() {
                return ((ForwardRsp) this.instance).getBusiBuf();
            }

            public Builder setBusiBuf(ByteString value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setBusiBuf(value);
                return this;
            }

            public Builder clearBusiBuf() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearBusiBuf();
                return this;
            }

            @Override
            public boolean hasReport() {
                return ((ForwardRsp) this.instance).hasReport();
            }

            @Override
            public int getReport() {
                return ((ForwardRsp) this.instance).getReport();
            }

            public Builder setReport(int value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setReport(value);
                return this;
            }

            public Builder clearReport() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearReport();
                return this;
            }

            @Override
            public boolean hasStreamType() {
                return ((ForwardRsp) this.instance).hasStreamType();
            }

            @Override
            public int getStreamType() {
                return ((ForwardRsp) this.instance).getStreamType();
            }

            public Builder setStreamType(int value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setStreamType(value);
                return this;
            }

            public Builder clearStreamType() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearStreamType();
                return this;
            }

            @Override
            public boolean hasBusiErrorCode() {
                return ((ForwardRsp) this.instance).hasBusiErrorCode();
            }

            @Override
            public int getBusiErrorCode() {
                return ((ForwardRsp) this.instance).getBusiErrorCode();
            }

            public Builder setBusiErrorCode(int value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setBusiErrorCode(value);
                return this;
            }

            public Builder clearBusiErrorCode() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearBusiErrorCode();
                return this;
            }

            @Override
            public boolean hasBusiErrorMsg() {
                return ((ForwardRsp) this.instance).hasBusiErrorMsg();
            }

            @Override
            public String getBusiErrorMsg() {
                return ((ForwardRsp) this.instance).getBusiErrorMsg();
            }

            @Override
            public ByteString getBusiErrorMsgBytes() {
                return ((ForwardRsp) this.instance).getBusiErrorMsgBytes();
            }

            public Builder setBusiErrorMsg(String value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setBusiErrorMsg(value);
                return this;
            }

            public Builder clearBusiErrorMsg() {
                copyOnWrite();
                ((ForwardRsp) this.instance).clearBusiErrorMsg();
                return this;
            }

            public Builder setBusiErrorMsgBytes(ByteString value) {
                copyOnWrite();
                ((ForwardRsp) this.instance).setBusiErrorMsgBytes(value);
                return this;
            }
        }
    }

    public static final class AuthInfo extends GeneratedMessageLite<AuthInfo, AuthInfo.Builder> implements AuthInfoOrBuilder {
        public static final int ORIGINAL_ID_FIELD_NUMBER = 1;
        public static final int ORIGINAL_ID_TYPE_FIELD_NUMBER = 3;
        public static final int ORIGINAL_KEY_FIELD_NUMBER = 2;
        private static final AuthInfo DEFAULT_INSTANCE = new AuthInfo();
        private static volatile Parser<AuthInfo> PARSER;
        private int bitField0_;
        private int originalIdType_;
        private String originalId_ = "";
        private String originalKey_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(AuthInfo.class, DEFAULT_INSTANCE);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new AuthInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = {"bitField0_", "originalId_", "originalKey_", "originalIdType_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u100b\u0002", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<AuthInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (AuthInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        private AuthInfo() {
        }

        @Override
        public boolean hasOriginalId() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public String getOriginalId() {
            return this.originalId_;
        }

        @Override
        public ByteString getOriginalIdBytes() {
            return ByteString.copyFromUtf8(this.originalId_);
        }

        private void setOriginalId(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.originalId_ = value;
        }

        private void clearOriginalId() {
            this.bitField0_ &= -2;
            this.originalId_ = getDefaultInstance().getOriginalId();
        }

        private void setOriginalIdBytes(ByteString value) {
            this.originalId_ = value.toStringUtf8();
            this.bitField0_ |= 1;
        }

        @Override
        public boolean hasOriginalKey() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public String getOriginalKey() {
            return this.originalKey_;
        }

        @Override
        public ByteString getOriginalKeyBytes() {
            return ByteString.copyFromUtf8(this.originalKey_);
        }

        private void setOriginalKey(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.originalKey_ = value;
        }

        private void clearOriginalKey() {
            this.bitField0_ &= -3;
            this.originalKey_ = getDefaultInstance().getOriginalKey();
        }

        private void setOriginalKeyBytes(ByteString value) {
            this.originalKey_ = value.toStringUtf8();
            this.bitField0_ |= 2;
        }

        @Override
        public boolean hasOriginalIdType() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public int getOriginalIdType() {
            return this.originalIdType_;
        }

        private void setOriginalIdType(int value) {
            this.bitField0_ |= 4;
            this.originalIdType_ = value;
        }

        private void clearOriginalIdType() {
            this.bitField0_ &= -5;
            this.originalIdType_ = 0;
        }

        public static AuthInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AuthInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AuthInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AuthInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AuthInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AuthInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AuthInfo parseFrom(InputStream input) throws IOException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AuthInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AuthInfo parseDelimitedFrom(InputStream input) throws IOException {
            return (AuthInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AuthInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AuthInfo parseFrom(CodedInputStream input) throws IOException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AuthInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(AuthInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static AuthInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AuthInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AuthInfo, Builder> implements AuthInfoOrBuilder {
            private Builder() {
                super(AuthInfo.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasOriginalId() {
                return ((AuthInfo) this.instance).hasOriginalId();
            }

            @Override
            public String getOriginalId() {
                return ((AuthInfo) this.instance).getOriginalId();
            }

            @Override
            public ByteString getOriginalIdBytes() {
                return ((AuthInfo) this.instance).getOriginalIdBytes();
            }

            public Builder setOriginalId(String value) {
                copyOnWrite();
                ((AuthInfo) this.instance).setOriginalId(value);
                return this;
            }

            public Builder clearOriginalId() {
                copyOnWrite();
                ((AuthInfo) this.instance).clearOriginalId();
                return this;
            }

            public Builder setOriginalIdBytes(ByteString value) {
                copyOnWrite();
                ((AuthInfo) this.instance).setOriginalIdBytes(value);
                return this;
            }

            @Override
            public boolean hasOriginalKey() {
                return ((AuthInfo) this.instance).hasOriginalKey();
            }

            @Override
            public String getOriginalKey() {
                return ((AuthInfo) this.instance).getOriginalKey();
            }

            @Override
            public ByteString getOriginalKeyBytes() {
                return ((AuthInfo) this.instance).getOriginalKeyBytes();
            }

            public Builder setOriginalKey(String value) {
                copyOnWrite();
                ((AuthInfo) this.instance).setOriginalKey(value);
                return this;
            }

            public Builder clearOriginalKey() {
                copyOnWrite();
                ((AuthInfo) this.instance).clearOriginalKey();
                return this;
            }

            public Builder setOriginalKeyBytes(ByteString value) {
                copyOnWrite();
                ((AuthInfo) this.instance).setOriginalKeyBytes(value);
                return this;
            }

            @Override
            public boolean hasOriginalIdType() {
                return ((AuthInfo) this.instance).hasOriginalIdType();
            }

            @Override
            public int getOriginalIdType() {
                return ((AuthInfo) this.instance).getOriginalIdType();
            }

            public Builder setOriginalIdType(int value) {
                copyOnWrite();
                ((AuthInfo) this.instance).setOriginalIdType(value);
                return this;
            }

            public Builder clearOriginalIdType() {
                copyOnWrite();
                ((AuthInfo) this.instance).clearOriginalIdType();
                return this;
            }
        }
    }

    private Proxy() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
