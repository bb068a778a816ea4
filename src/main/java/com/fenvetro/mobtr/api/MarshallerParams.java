/*
 * Holds the serializer and encryption settings, plus a key string, for a Marshaller. Each setting
 * is stored as separate parts and converted to and from one text form: name[-version][/variant]
 * for the serializer and [algorithm/]mode for encryption.
 */
package com.fenvetro.mobtr.api;

/**
 * MarshallerParams specifies parameters of {@link Marshaller}.
 */
public class MarshallerParams {
    private String encryptionAlgorithm;
    private String encryptionMode;
    private String key;

    private String serializer;
    private String serializerVersion;
    private String serializerVariant;

    public MarshallerParams() {}

    /**
     * serializer[-version][/variant]
     */
    public String getSerializer() {
        String result = serializer;
        if (serializerVersion != null)
            result += "-" + serializerVersion;
        if (serializerVariant != null)
            result += "/" + serializerVariant;
        return result;
    }

    /**
     * Splits off the variant at the first '/' and then the version at the first '-' of what
     * remains, so "bin-2/fast" gives name bin, version 2 and variant fast; null is treated as a
     * name with no version or variant.
     */
    public void parseSerializer(String name) {
        if (name == null)
            name = "";
        int p = name.indexOf('/');
        String s = p >= 0 ? name.substring(0, p) : name;
        serializerVariant = p >= 0 ? name.substring(p + 1) : null;
        p = s.indexOf('-');
        serializer = p >= 0 ? s.substring(0, p) : s;
        serializerVersion = p >= 0 ? s.substring(p + 1) : null;
    }

    public void setSerializer(String serializer, String serializerVersion, String serializerVariant) {
        // Only the name is required; a null version or variant is left out of getSerializer.
        if (serializer == null)
            throw new NullPointerException();
        this.serializer = serializer;
        this.serializerVersion = serializerVersion;
        this.serializerVariant = serializerVariant;
    }

    public String getSerializerName() {
        return serializer;
    }

    public String getSerializerVersion() {
        return serializerVersion;
    }

    public String getSerializerVariant() {
        return serializerVariant;
    }

    /**
     * [algorithm/]mode
     */
    public String getEncryption() {
        return encryptionAlgorithm == null ? encryptionMode : encryptionAlgorithm + "/" + encryptionMode;
    }

    /**
     * Text after the first '/' is the mode and text before it the algorithm, so "AES/CBC" gives
     * algorithm AES and mode CBC, while "CBC" alone leaves the algorithm null.
     */
    public void parseEncryption(String encryption) {
        if (encryption == null)
            encryption = "";
        int p = encryption.indexOf('/');
        encryptionMode = p >= 0 ? encryption.substring(p + 1) : encryption;
        encryptionAlgorithm = p >= 0 ? encryption.substring(0, p) : null;
    }

    public String getEncryptionMode() {
        return encryptionMode;
    }

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String toString() {
        return "MarshallerParams{" +
            "serializatoin=" + getSerializer() + ", encryption=" + getEncryption() + ", key=" + key + "}";
    }
}
