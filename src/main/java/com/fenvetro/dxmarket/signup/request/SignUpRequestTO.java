/*
 * Wraps one SignUpTO as a change request, starting from the shared read-only SignUpTO.DEFAULT. It
 * follows the same pattern as the nested object: a checked setter, version-gated stream encoding
 * after the base state, field-wise diff and merge, and a read-only flag passed down to the nested
 * object. isPersistent treats a request as persistent only while it equals this class's own frozen
 * DEFAULT.
 */
package com.fenvetro.dxmarket.signup.request;

import com.fenvetro.dxmarket.signup.SignUpTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class SignUpRequestTO
    extends ChangeRequest
    implements ElementContainer
{

    public static final SignUpRequestTO DEFAULT = new SignUpRequestTO();

    static
    {
        DEFAULT.markReadOnly();
    }

    /**
     * Initially the shared SignUpTO.DEFAULT, which its class freezes in a static block;
     * setSignUpTO replaces the reference instead of editing that object.
     */
    private SignUpTO signUpTO;

    public SignUpRequestTO()
    {
        this.signUpTO = SignUpTO.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance()
    {
        return DEFAULT;
    }

    protected void copyFields( SignUpRequestTO signuprequestto )
    {
        // Copies the reference, so the source and the target share one SignUpTO.
        super.copyFrom( signuprequestto );
        signuprequestto.signUpTO = this.signUpTO;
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
        // Reads exactly one nested object after the base state, matching the single write in
        // writeTo.
        this.signUpTO = ( SignUpTO ) in.readCustomObject();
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
        out.writeSerializable( this.signUpTO );
    }

    @Override
    protected void subtractFrom( DiffableObject difobj )
    {
        super.subtractFrom( difobj );
        // The cast makes any argument other than a SignUpRequestTO fail with ClassCastException.
        SignUpRequestTO target = ( SignUpRequestTO ) difobj;
        this.signUpTO = ( SignUpTO ) TransferObjects.difference( this.signUpTO, target.signUpTO );
    }

    public void setSignUpTO( SignUpTO signUpTO )
    {
        this.checkWritable();
        // The caller's object is stored as given, so later changes made to it through the caller's
        // reference show up in this request.
        this.requireNonNull( signUpTO );
        this.signUpTO = signUpTO;
    }

    @Override
    public boolean isPersistent() {
        // Once setSignUpTO stores a SignUpTO that differs from SignUpTO.DEFAULT, the nested
        // comparison in equals fails and this returns false. A new request whose signUpTO is still
        // SignUpTO.DEFAULT may still compare equal.
        return this.equals( DEFAULT );
    }

    @Override
    protected void addTo( DiffableObject difobj )
    {
        super.addTo( difobj );
        SignUpRequestTO target = ( SignUpRequestTO ) difobj;
        this.signUpTO = ( SignUpTO ) TransferObjects.merge( this.signUpTO, target.signUpTO );
    }

    @Override
    public boolean equals( Object object )
    {
        if( !super.equals( object ) )
            return false;
        SignUpRequestTO other = ( SignUpRequestTO ) object;
        if( this.signUpTO != null ? !this.signUpTO.equals( other.signUpTO ) : other.signUpTO != null )
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Computes result as base hash * 31 + nested hash, with null counting as 0. For example, a
        // base hash of 7 with a null signUpTO gives 217.
        int result = super.hashCode();
        int fieldHash = 0;
        result *= 31;
        if( this.signUpTO != null )
        {
            fieldHash = this.signUpTO.hashCode();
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
        // The nested SignUpTO is frozen only when the base call returns true.
        boolean superflagReadonly = super.markReadOnly();
        if( superflagReadonly )
        {
            this.signUpTO.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance()
    {
        SignUpRequestTO changeRequest = new SignUpRequestTO();
        this.copyFields( changeRequest );
        return changeRequest;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "SignUpRequestTO" ).append( '{' );
        // The nested toString masks the password, so this text does not reveal it either.
        buffer.append( "signUpTO=" ).append( String.valueOf( this.signUpTO ) );
        buffer.append( ", " );
        buffer.append( super.toString() );
        buffer.append( '}' );
        return new StringBuffer().append( buffer.toString() ).toString();
    }
}
