/*
 * Carries platform, language and vendor constants, an environment, an app version, an app name,
 * device info and a session id, and sends them as a change request over the versioned transfer
 * stream. Setters check writability and refuse null before storing, so the read-only INSTANCE
 * keeps all its defaults and serves as both the empty value and the reference for isPersistent.
 * readFrom and writeTo must keep the same slot order and version tests; deviceInfo and appName are
 * present only from version 101.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class HandshakeRequest extends ChangeRequest implements ElementContainer {
    /**
     * Read-only empty value, returned by emptyInstance and compared against in isPersistent.
     */
    public static final HandshakeRequest INSTANCE = new HandshakeRequest();
    private PlatformEnum platform = PlatformEnum.UNDEFINED;
    private LanguageEnum language = LanguageEnum.UNDEFINED;
    private VendorEnum vendor = VendorEnum.UNDEFINED;
    private String env = "";
    private String appVersion = "";
    private String appName = "";
    private String deviceInfo = "";
    /**
     * The only field whose setter skips requireNonNull, since it is a primitive int that starts at
     * 0.
     */
    private int sessionId;

    public DiffableObject emptyInstance() {return INSTANCE;}

    public void setSessionId(int value) {
        checkWritable();
        this.sessionId = value;
    }

    public HandshakeRequest() {
    }

    public void setPlatform(PlatformEnum value) {
        checkWritable();
        requireNonNull(value);
        this.platform = value;
    }

    public void setVendor(VendorEnum value) {
        checkWritable();
        requireNonNull(value);
        this.vendor = value;
    }

    protected void copyTo(HandshakeRequest to)
    {
        // Copies the superclass state, then all eight fields; the enum and string values are
        // shared as references.
        super.copyFrom(to);
        HandshakeRequest _to = (HandshakeRequest) to;
        _to.platform = platform;
        _to.language = language;
        _to.vendor = vendor;
        _to.env = env;
        _to.appVersion = appVersion;
        _to.appName = appName;
        _to.deviceInfo = deviceInfo;
        _to.sessionId = sessionId;
    }

    public void setLanguage(LanguageEnum value) {
        checkWritable();
        requireNonNull(value);
        this.language = value;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException
    {
        // Slots come in the order appVersion, deviceInfo, env, language, appName, platform,
        // sessionId, vendor. At v = 100, deviceInfo and appName are absent, so both keep whatever
        // they held, which on a new request is the empty default.
        int v = in.getFactoryCount();
        super.readFrom(in);
        appVersion = in.readString();
        if(v >= 101)
            deviceInfo = in.readString();
        env = in.readString();
        language = (LanguageEnum) in.readCustomObject();
        if(v >= 101)
            appName = in.readString();
        platform = (PlatformEnum) in.readCustomObject();
        sessionId = in.readInt();
        vendor = (VendorEnum) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException
    {
        // Writes exactly the slots readFrom reads, in the same order and with the same version
        // tests.
        int v = out.registrySize();
        super.writeTo(out);
        out.writeString(appVersion);
        if(v >= 101)
            out.writeString(deviceInfo);
        out.writeString(env);
        out.writeSerializable(language);
        if(v >= 101)
            out.writeString(appName);
        out.writeSerializable(platform);
        out.writeInt(sessionId);
        out.writeSerializable(vendor);
    }

    protected void subtractFrom(DiffableObject _base)
    {
        // Covers six of the eight fields: the three enums and two strings go through difference,
        // and sessionId goes through TransferObjects.subtract, while appName and deviceInfo are
        // left unchanged. addTo handles the same six fields with coalesce and add.
        HandshakeRequest base = (HandshakeRequest) _base;
        platform = (PlatformEnum) TransferObjects.difference(platform, base.platform);
        language = (LanguageEnum) TransferObjects.difference(language, base.language);
        vendor = (VendorEnum) TransferObjects.difference(vendor, base.vendor);
        env = (String) TransferObjects.difference(env, base.env);
        appVersion = (String) TransferObjects.difference(appVersion, base.appVersion);
        sessionId = TransferObjects.subtract(sessionId, base.sessionId);
    }

    public void setEnv(String value) {
        checkWritable();
        requireNonNull(value);
        this.env = value;
    }

    protected void addTo(DiffableObject _base)
    {
        HandshakeRequest base = (HandshakeRequest) _base;
        platform = (PlatformEnum) TransferObjects.coalesce(platform, base.platform);
        language = (LanguageEnum) TransferObjects.coalesce(language, base.language);
        vendor = (VendorEnum) TransferObjects.coalesce(vendor, base.vendor);
        env = (String) TransferObjects.coalesce(env, base.env);
        appVersion = (String) TransferObjects.coalesce(appVersion, base.appVersion);
        sessionId = TransferObjects.add(sessionId, base.sessionId);
    }

    public void setAppVersion(String value) {
        checkWritable();
        requireNonNull(value);
        this.appVersion = value;
    }

    public boolean isPersistent() {
        // True only when all eight fields compared by equals match INSTANCE's defaults; a request
        // whose only change is sessionId 5 returns false.
        return equals(INSTANCE);
    }

    /**
     * Compares the same eight fields that hashCode hashes. Keep the two methods in step.
     */
    public boolean equals(Object _obj)
    {
        if(this == _obj) return true;
        if(_obj == null || getClass() != _obj.getClass()) return false;
        HandshakeRequest _this = this;
        HandshakeRequest rr = (HandshakeRequest) _obj;
        if(_this.sessionId != rr.sessionId) return false;
        if(!_this.appVersion.equals(rr.appVersion)) return false;
        if(!_this.env.equals(rr.env)) return false;
        if(!_this.appName.equals(rr.appName)) return false;
        if(!_this.deviceInfo.equals(rr.deviceInfo)) return false;
        if(!_this.language.equals(rr.language)) return false;
        if(!_this.platform.equals(rr.platform)) return false;
        return _this.vendor.equals(rr.vendor);
    }

    public int hashCode()
    {
        HandshakeRequest _this = this;
        // Starts from platform's hash and folds in each field with multiplier 31; sessionId is
        // added as its raw int value.
        int result = _this.platform.hashCode();
        result = result * 31 + _this.language.hashCode();
        result = result * 31 + _this.vendor.hashCode();
        result = result * 31 + _this.env.hashCode();
        result = result * 31 + _this.appVersion.hashCode();
        result = result * 31 + _this.appName.hashCode();
        result = result * 31 + _this.deviceInfo.hashCode();
        result = result * 31 + _this.sessionId;
        return result;
    }

    public boolean markReadOnly()
    {
        // Marks the three enum fields read-only once the superclass call succeeds; the strings and
        // the int need no marking.
        if(!super.markReadOnly()) return false;
        language.markReadOnly();
        platform.markReadOnly();
        vendor.markReadOnly();
        return true;
    }

    protected Object createInstance()
    {
        HandshakeRequest to = new HandshakeRequest();
        copyTo(to);
        return to;
    }

    public String toString()
    {
        // Prints six of the fields; appName and deviceInfo are not shown.
        return "HandshakeRequest{" +
                "platform=" + platform +
                ", language=" +language+
                ", vendor=" + vendor +
                ", env=" + env +
                ", appVersion=" + appVersion +
                ", sessionId=" + sessionId +
                '}';
    }

    static {
        INSTANCE.markReadOnly();
    }

    /**
     * Joins a key and a value as key=value followed by a semicolon, so formatPair("os", "x") gives
     * os=x;.
     */
    public static String formatPair(String key, String value) {
        return key + "=" + value + ';';
    }
}
