/*
 * Describes an error as a type, a message, an error code and a parameter string, and transfers
 * them with version gates on the code and the parameter. Setters check writability and refuse
 * null, so the read-only INSTANCE keeps all four fields at their defaults and serves as both the
 * empty value and the reference for isUndefined.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

public class ErrorInfo extends TransferObject implements ElementContainer {
    public static final ErrorInfo INSTANCE = new ErrorInfo();
    private ErrorType type = ErrorType.UNDEFINED;
    private String message = "";
    private String errorCode = "";
    private String param = "";
    public ErrorInfo() {
    }

    public String getErrorCode()
	{
		return errorCode;
	}

    protected void copyTo(ErrorInfo to)
    {
        super.copyStateTo(to);
        ErrorInfo _to = (ErrorInfo) to;
        _to.type = type;
        _to.message = message;
        _to.errorCode = errorCode;
        _to.param = param;
    }

    public void setType(ErrorType value) {
        checkWritable();
        requireNonNull(value);
        this.type = value;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException
    {
        // Fields are read in the fixed order errorCode, message, param, type; errorCode is present
        // from version 39 and param from version 61. At v = 50 the stream holds errorCode, message
        // and type, and param keeps its empty default.
        int v = in.getFactoryCount();
        super.readFrom(in);
        if(v >= 39)
			errorCode = in.readString();
		message = in.readString();
        if(v >= 61)
            param = in.readString();
		type = (ErrorType) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException
    {
        // Writes the same slots that readFrom expects, in the same order and under the same
        // version tests.
        int v = out.registrySize();
        super.writeTo(out);
        if(v >= 39)
			out.writeString(errorCode);
		out.writeString(message);
        if(v >= 61)
            out.writeString(param);
		out.writeSerializable(type);
    }

    public void setErrorCode(String errorCode)
	{
		checkWritable();
		requireNonNull(errorCode);
        this.errorCode = errorCode;
	}

    public ErrorType getType() {
        return type;
    }

    public void setMessage(String value) {
        checkWritable();
        requireNonNull(value);
        this.message = value;
    }

    public String getParam() {
        return param;
    }

    public boolean isUndefined()
	{
		// True when every field equals INSTANCE's default: an UNDEFINED type and an empty message,
		// code and param.
		return equals(INSTANCE);
	}

    public boolean equals(Object _obj)
    {
        if(this == _obj) return true;
        // The exact class test means an instance of a subclass never equals a plain ErrorInfo.
        if(_obj == null || getClass() != _obj.getClass()) return false;
        ErrorInfo _this = this;
        ErrorInfo other = (ErrorInfo) _obj;
        if(!_this.message.equals(other.message)) return false;
		if(!_this.type.equals(other.type)) return false;
		if(!_this.param.equals(other.param)) return false;
		return _this.errorCode.equals(other.errorCode);
	}

    public int hashCode()
    {
        ErrorInfo _this = this;
        int result = _this.type.hashCode();
        result = result * 31 + _this.message.hashCode();
		result = result * 31 + _this.param.hashCode();
		result = result * 31 + _this.errorCode.hashCode();
		return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean markReadOnly()
    {
        // Once the superclass has marked this object, the type enum is marked too; the strings
        // need no marking because Java strings cannot change.
        if(!super.markReadOnly()) return false;
        type.markReadOnly();
        return true;
    }

    protected Object createInstance()
    {
        ErrorInfo to = new ErrorInfo();
        copyTo(to);
        return to;
    }

    public String toString()
    {
        return "Error" +
                "{type=" + type +
                ", message=" +message+
                ", param=" + param +
                ", errorCode=" + errorCode +
                '}';
    }

    static {
        INSTANCE.markReadOnly();
    }
}
