/*
 * Answers a sign-up as an update response holding the SignUpRequestTO it refers to and an
 * ErrorInfo, both starting at shared defaults. getChange hands out the held request as it is.
 * getUpdatedRequest first replaces the request with a writable copy and returns that, so edits
 * reach this response. Stream encoding is gated on version 66 and writes errorTO before request,
 * after the base state. subtractFrom, addTo, equals and hashCode treat the same two fields in that
 * order.
 */
package com.fenvetro.dxmarket.signup.response;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.signup.request.SignUpRequestTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class SignUpResponseTO
    extends UpdateResponse
    implements ElementContainer
{

    /**
     * Private, so outside this class it is reachable only through emptyInstance.
     */
    private static final SignUpResponseTO DEFAULT = new SignUpResponseTO();

    static
    {
        DEFAULT.markReadOnly();
    }

    private SignUpRequestTO request;

    /**
     * Starts as the shared ErrorInfo.INSTANCE and has no setter in this class. It changes only
     * through readFrom, subtractFrom, addTo or copyFields.
     */
    private ErrorInfo errorTO;

    public SignUpResponseTO()
    {
        this.request = SignUpRequestTO.DEFAULT;
        this.errorTO = ErrorInfo.INSTANCE;
    }

    @Override
    public DiffableObject emptyInstance()
    {
        return DEFAULT;
    }

    protected void copyFields( SignUpResponseTO signupresponseto )
    {
        // Copies references, so the source and the target share one request and one ErrorInfo.
        super.copyFrom( signupresponseto );
        signupresponseto.request = this.request;
        signupresponseto.errorTO = this.errorTO;
    }

    @Override
    public void readFrom( TransferObjectInputStream in ) throws IOException
    {
        int version = in.getFactoryCount();
        if( version < 66 )
        {
            throw new InvalidObjectException( new StringBuffer( "Unable to serialize/deserialize this class for protocol version " ).append( version ).toString() );
        }
        super.readFrom( in );
        // Reads errorTO before request, the order writeTo uses. Swapping one side alone would feed
        // each cast the other object.
        this.errorTO = ( ErrorInfo ) in.readCustomObject();
        this.request = ( SignUpRequestTO ) in.readCustomObject();
    }

    @Override
    public void writeTo( SerializableOutputStream out ) throws IOException
    {
        int version = out.registrySize();
        if( version < 66 )
        {
            throw new InvalidObjectException( new StringBuffer( "Unable to serialize/deserialize this class for protocol version " ).append( version ).toString() );
        }
        super.writeTo( out );
        out.writeSerializable( this.errorTO );
        out.writeSerializable( this.request );
    }

    @Override
    protected void subtractFrom( DiffableObject difobj )
    {
        super.subtractFrom( difobj );
        // The cast makes any argument other than a SignUpResponseTO fail with ClassCastException.
        SignUpResponseTO target = ( SignUpResponseTO ) difobj;
        this.errorTO = ( ErrorInfo ) TransferObjects.difference( this.errorTO, target.errorTO );
        this.request = ( SignUpRequestTO ) TransferObjects.difference( this.request, target.request );
    }

    @Override
    public ChangeRequest getChange()
    {
        // Returns the held reference unchanged, which for a newly constructed response is the
        // shared read-only SignUpRequestTO.DEFAULT.
        return this.request;
    }

    public ErrorInfo getErrorTO()
    {
        return this.errorTO;
    }

    @Override
    protected void addTo( DiffableObject difobj )
    {
        super.addTo( difobj );
        SignUpResponseTO target = ( SignUpResponseTO ) difobj;
        this.errorTO = ( ErrorInfo ) TransferObjects.merge( this.errorTO, target.errorTO );
        this.request = ( SignUpRequestTO ) TransferObjects.merge( this.request, target.request );
    }

    @Override
    public ChangeRequest getUpdatedRequest()
    {
        // The writable check runs before the field is reassigned, so a response that fails it,
        // such as the frozen DEFAULT, keeps its request.
        this.checkWritable();
        // The copy is stored back before it is returned, so changes made through the returned
        // object are seen by getChange and by writeTo.
        this.request = ( SignUpRequestTO ) this.request.writableCopy();
        return this.request;
    }

    @Override
    public boolean equals( Object object )
    {
        if( !super.equals( object ) )
            return false;
        SignUpResponseTO other = ( SignUpResponseTO ) object;
        if( this.errorTO != null ? !this.errorTO.equals( other.errorTO ) : other.errorTO != null )
            return false;
        if( this.request != null ? !this.request.equals( other.request ) : other.request != null )
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Two fields fold in as result * 31 + hash, with null as 0. For example, a base hash of 1
        // with both fields null gives 961.
        int result = super.hashCode();
        int fieldHash = 0;
        result *= 31;
        if( this.errorTO != null )
        {
            fieldHash = this.errorTO.hashCode();
        }
        else
        {
            fieldHash = 0;
        }
        result += fieldHash;
        result *= 31;
        if( this.request != null )
        {
            fieldHash = this.request.hashCode();
        }
        else
        {
            fieldHash = 0;
        }
        result += fieldHash;
        return result;
    }

    @Override
    public boolean markReadOnly()
    {
        // errorTO and request are frozen only when the base call returns true. In that case both
        // must be non-null, as the constructor makes them.
        boolean superflagReadonly = super.markReadOnly();
        if( superflagReadonly )
        {
            this.errorTO.markReadOnly();
            this.request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance()
    {
        SignUpResponseTO changeRequest = new SignUpResponseTO();
        this.copyFields( changeRequest );
        return changeRequest;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "SignUpResponseTO" ).append( '{' );
        // The request's own toString masks the nested password.
        buffer.append( "errorTO=" ).append( String.valueOf( this.errorTO ) );
        buffer.append( ", " );
        buffer.append( "request=" ).append( String.valueOf( this.request ) );
        buffer.append( ", " );
        buffer.append( super.toString() );
        buffer.append( '}' );
        return new StringBuffer().append( buffer.toString() ).toString();
    }
}
