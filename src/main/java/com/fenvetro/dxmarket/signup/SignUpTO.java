/*
 * Carries sign-up input as a diffable transfer object: a mode, an email, a password and a
 * KeyValuesTO of extra parameters. Its shared read-only DEFAULT serves as the empty instance. Each
 * public setter checks that the object is still writable and that the argument is not null before
 * assigning. writeTo and readFrom encode the fields after the base state in the fixed order email,
 * mode, params, password. subtractFrom and addTo combine two objects field by field through
 * TransferObjects, and markReadOnly passes the freeze on to the nested mode and params once the
 * base class accepts it.
 */
package com.fenvetro.dxmarket.signup;

import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class SignUpTO extends DiffableObject implements ElementContainer
{
    public static final SignUpTO DEFAULT = new SignUpTO();

    static
    {
        DEFAULT.markReadOnly();
    }

    private SignUpMode mode;

    private String email;

    private String password;

    /**
     * Starts as the shared KeyValuesTO.DEFAULT. setCredentials swaps in a fresh KeyValuesTO
     * whenever params equals DEFAULT, so its removeValue and putValue calls never run on an object
     * equal to that default.
     */
    private KeyValuesTO params;

    /**
     * This private setter and getParams below are used only by deepCopy to read and replace
     * params.
     */
    private void setParams( KeyValuesTO keyvaluesto )
    {
        this.params = keyvaluesto;
    }

    private KeyValuesTO getParams()
    {
        return this.params;
    }

    public SignUpTO()
    {
        this.mode = SignUpMode.UNKNOWN;
        this.email = "";
        this.password = "";
        this.params = KeyValuesTO.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance()
    {
        return DEFAULT;
    }

    public void setMode( SignUpMode mode )
    {
        this.checkWritable();
        this.requireNonNull( mode );
        this.mode = mode;
    }

    /**
     * Copies references only, so the source and the target share the same params object after the
     * call.
     */
    protected void copyFields( SignUpTO signupto )
    {
        super.copyStateTo( signupto );
        signupto.mode = this.mode;
        signupto.email = this.email;
        signupto.password = this.password;
        signupto.params = this.params;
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
        // The read order must match writeTo exactly (email, mode, params, then password), or each
        // value lands in the wrong field.
        this.email = in.readString();
        this.mode = ( SignUpMode ) in.readCustomObject();
        this.params = ( KeyValuesTO ) in.readCustomObject();
        this.password = in.readString();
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
        out.writeSerializable( this.email );
        out.writeSerializable( this.mode );
        out.writeSerializable( this.params );
        out.writeSerializable( this.password );
    }

    /**
     * The argument is cast to SignUpTO, so any other DiffableObject fails with ClassCastException.
     * Each of the four fields is then replaced by the TransferObjects difference between its own
     * value and the target's.
     */
    @Override
    protected void subtractFrom( DiffableObject difobj )
    {
        super.subtractFrom( difobj );
        SignUpTO target = ( SignUpTO ) difobj;
        this.email = ( String ) TransferObjects.difference( this.email, target.email );
        this.mode = ( SignUpMode ) TransferObjects.difference( this.mode, target.mode );
        this.params = ( KeyValuesTO ) TransferObjects.difference( this.params, target.params );
        this.password = ( String ) TransferObjects.difference( this.password, target.password );
    }

    public void setEmail( String s )
    {
        this.checkWritable();
        this.requireNonNull( s );
        this.email = s;
    }

    /**
     * Despite the name, the pair goes into params and neither email nor password changes; both key
     * and value must be non-null.
     */
    public void setCredentials( String key, String value )
    {
        this.checkWritable();
        this.requireNonNull( key );
        this.requireNonNull( value );
        if( KeyValuesTO.DEFAULT.equals( this.params ) )
        {
            this.params = new KeyValuesTO();
        }
        // Any earlier value under key is removed before value is stored.
        this.params.removeValue( key );
        this.params.putValue( key, value );
    }

    // Gives both this object and the copy their own params instances.
    public SignUpTO deepCopy()
    {
        SignUpTO cloned = ( SignUpTO ) this.clone();
        // After this step and the next, neither this object nor the copy still holds the params
        // instance that existed before the call.
        this.setParams( ( KeyValuesTO ) this.params.clone() );
        cloned.setParams( ( KeyValuesTO ) cloned.getParams().clone() );
        return cloned;
    }

    /**
     * Unlike subtractFrom, the fields are combined two ways: email and password through
     * TransferObjects.coalesce, mode and params through TransferObjects.merge.
     */
    @Override
    protected void addTo( DiffableObject difobj )
    {
        super.addTo( difobj );
        SignUpTO target = ( SignUpTO ) difobj;
        this.email = ( String ) TransferObjects.coalesce( this.email, target.email );
        this.mode = ( SignUpMode ) TransferObjects.merge( this.mode, target.mode );
        this.params = ( KeyValuesTO ) TransferObjects.merge( this.params, target.params );
        this.password = ( String ) TransferObjects.coalesce( this.password, target.password );
    }

    @Override
    public boolean equals( Object object )
    {
        // The cast below is reached only after the base comparison succeeds. The password takes
        // part in equality like the other fields.
        if( !super.equals( object ) )
            return false;
        SignUpTO other = ( SignUpTO ) object;
        if( this.email != null ? !this.email.equals( other.email ) : other.email != null )
            return false;
        if( this.mode != null ? !this.mode.equals( other.mode ) : other.mode != null )
            return false;
        if( this.params != null ? !this.params.equals( other.params ) : other.params != null )
            return false;
        if( this.password != null ? !this.password.equals( other.password ) : other.password != null )
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Each field folds in as result * 31 + hash, with null counting as 0, in the same field
        // order as equals. For example, a base hash of 1 with all four fields null gives 31^4 =
        // 923521.
        int result = super.hashCode();
        int fieldHash = 0;
        result *= 31;
        if( this.email != null )
        {
            fieldHash = this.email.hashCode();
        }
        else
        {
            fieldHash = 0;
        }
        result += fieldHash;
        result *= 31;
        if( this.mode != null )
        {
            fieldHash = this.mode.hashCode();
        }
        else
        {
            fieldHash = 0;
        }
        result += fieldHash;
        result *= 31;
        if( this.params != null )
        {
            fieldHash = this.params.hashCode();
        }
        else
        {
            fieldHash = 0;
        }
        result += fieldHash;
        result *= 31;
        if( this.password != null )
        {
            fieldHash = this.password.hashCode();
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
        // Nested objects are frozen only when the base call returns true. On false, nothing below
        // runs and false is returned.
        boolean superflagReadonly = super.markReadOnly();
        if( superflagReadonly )
        {
            this.mode.markReadOnly();
            this.params.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance()
    {
        // Built through copyFields, so unlike the result of deepCopy the new instance shares
        // params with this one.
        SignUpTO changeRequest = new SignUpTO();
        this.copyFields( changeRequest );
        return changeRequest;
    }

    public String getEmail()
    {
        return this.email;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "SignUpTO" ).append( '{' );
        buffer.append( "email=" ).append( String.valueOf( this.email ) );
        buffer.append( ", " );
        buffer.append( "mode=" ).append( String.valueOf( this.mode ) );
        buffer.append( ", " );
        buffer.append( "params=" ).append( String.valueOf( this.params ) );
        buffer.append( ", " );
        // The password is always printed as three asterisks, so its value never appears in this
        // text, while params is printed through its own toString.
        buffer.append( "password=" ).append( "***" );
        buffer.append( ", " );
        buffer.append( super.toString() );
        buffer.append( '}' );
        return new StringBuffer().append( buffer.toString() ).toString();
    }
}
