package com.dormelor.sdk.library;

import java.io.InputStream;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

/**
 * Parser for one message type; every method takes an extension registry and signals malformed
 * input with InvalidProtocolBufferException.
 */
public interface MessageParser<MessageType> {
    /**
     * Parses a message of {@code MessageType} from the input.
     */
    MessageType parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException;

    /**
     * Parses a message of {@code MessageType} from the input.
     */
    MessageType parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;

    /**
     * Parses a message of {@code MessageType} from the input.
     */
    MessageType parseFromByteString(ByteString data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;

    /**
     * Parses a message of {@code MessageType} from the input.
     */
    MessageType parseFromCodedStream(CodedInputStream data,
                                     ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;

}
