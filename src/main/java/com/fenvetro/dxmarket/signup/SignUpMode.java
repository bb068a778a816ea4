/*
 * Defines a closed set of four sign-up mode constants, UNKNOWN, SHORT, FULL and EXTERNAL, with
 * ordinals 0 to 3. The static block right after each constant registers it in a name table and an
 * ordinal list. valueOf turns an ordinal back into its constant by indexing that list. Stream
 * reading and writing refuse protocol versions below 66 and otherwise leave the encoding to the
 * base enum.
 */
package com.fenvetro.dxmarket.signup;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class SignUpMode
    extends BaseEnum
    implements ElementContainer
{
    private static final Hashtable modesByName = new Hashtable();

    /**
     * valueOf indexes this list directly, so each constant's position must equal its ordinal. That
     * holds because static blocks run in source order and each one appends its constant right
     * after it is declared, giving positions 0, 1, 2, 3.
     */
    private static final Vector modesByOrdinal = new Vector();

    public static final SignUpMode UNKNOWN = new SignUpMode( "UNKNOWN", 0 );

    static
    {
        modesByName.put( "UNKNOWN", UNKNOWN );
        modesByOrdinal.addElement( UNKNOWN );
    }

    public static final SignUpMode SHORT = new SignUpMode( "SHORT", 1 );

    static
    {
        modesByName.put( "SHORT", SHORT );
        modesByOrdinal.addElement( SHORT );
    }

    public static final SignUpMode FULL = new SignUpMode( "FULL", 2 );

    static
    {
        modesByName.put( "FULL", FULL );
        modesByOrdinal.addElement( FULL );
    }

    public static final SignUpMode EXTERNAL = new SignUpMode( "EXTERNAL", 3 );

    static
    {
        modesByName.put( "EXTERNAL", EXTERNAL );
        modesByOrdinal.addElement( EXTERNAL );
    }

    /**
     * Blank instance that createInstance fills by copying base state into it.
     */
    public SignUpMode()
    {
        super();
    }

    private SignUpMode( String name, int ordinal )
    {
        super( name, ordinal );
    }

    /**
     * For example valueOf(2) returns FULL, while valueOf(4) or valueOf(-1) throws
     * IllegalArgumentException naming the ordinal.
     */
    @Override
    public BaseEnum valueOf( int ordinal )
    {
        // An ordinal outside 0..3 gives null, which the null check refuses.
        SignUpMode r = ordinal >= 0 && ordinal < modesByOrdinal.size() ? ( SignUpMode ) modesByOrdinal.elementAt( ordinal ) : null;
        if( r == null )
            throw new IllegalArgumentException( new StringBuffer( "No element with ordinal: " ).append( ordinal ).toString() );
        return r;
    }

    protected void copyFields( SignUpMode target )
    {
        super.copyInto( target );
    }

    @Override
    public void readFrom( TransferObjectInputStream in ) throws IOException
    {
        // The version check runs before super.readFrom, so a stream below 66 is rejected before
        // this object reads any of its state.
        int version = in.getFactoryCount();
        if( version < 66 )
        {
            throw new InvalidObjectException( new StringBuffer( "Unable to serialize/deserialize this class for protocol version " ).append( version ).toString() );
        }
        super.readFrom( in );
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
    }

    @Override
    protected Object createInstance()
    {
        // The copy is a new object, so it is never identical to one of the static constants, even
        // when its state matches.
        SignUpMode changeRequest = new SignUpMode();
        this.copyFields( changeRequest );
        return changeRequest;
    }

    @Override
    public String toString() {
        return new StringBuffer().append( "SignUpModeEnum" + '{' + super.toString() + '}' ).toString();
    }
}
