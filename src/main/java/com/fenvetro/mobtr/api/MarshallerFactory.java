package com.fenvetro.mobtr.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Application interface of factory that creates a <code>Marshaller</code>.
 * Concrete implementation could be set via the system property "MobileSessionMarshallerFactory"
 * or via the service resource of the same name in classpath.
 * Otherwise the default implementation <code>DefaultMarshallerFactory</code> is used.
 *
 */
public abstract class MarshallerFactory {
    static Class factoryClass;

    /**
     * Empty default constructor.
     */
    public MarshallerFactory() {
    }

    /**
     * Creates marshaller's factory using implementation class name passed via system property
     * or via service resource.
     *
     * @return  implementation of marshaller's factory.
     */
    public static MarshallerFactory create() {
        MarshallerFactory marshallerFactory = null;
        String factoryName = System.getProperty("com.fenvetro.mobtr.api.MobileSessionMarshallerFactory");
        if (factoryName == null) {
            Class marshallerFactoryClass;
            marshallerFactoryClass = factoryClass;
            if (marshallerFactoryClass == null) {
                try {
                    marshallerFactoryClass = Class.forName("com.fenvetro.mobtr.api.MarshallerFactory");
                }
                catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                factoryClass = marshallerFactoryClass;
            }

            InputStream input = factoryClass.getResourceAsStream(
                "/META-INF/services/com.fenvetro.mobtr.api.MobileSessionMarshallerFactory");
            if (input != null)
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
                    // read factory implementation class name
                    factoryName = bufferedReader.readLine();
                } catch (IOException e) {
                    throw new ExceptionInInitializerError(e.toString());
                } finally {
                    try {
                        input.close();
                    } catch (IOException closeException) {
                        throw new ExceptionInInitializerError(closeException.toString());
                    }
                }
        }
        try {
            if (factoryName == null)
                factoryName = "com.fenvetro.mobtr.api.io.DefaultMarshallerFactory";
            marshallerFactory = (MarshallerFactory) Class.forName(factoryName).newInstance();
        } catch (InstantiationException e) {
            throw new ExceptionInInitializerError(e.toString());
        } catch (IllegalAccessException e) {
            throw new ExceptionInInitializerError(e.toString());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e.toString());
        }
        return marshallerFactory;
    }

    /**
     * Creates object that knows how to marshall and unmarshall data in specific protocol.
     *
     * @param params marshaller parameters to be used for marshalling.
     *
     * @return marshaller object.
     * @throws MarshallerException if the marshaller can not be created.
     */
    public abstract Marshaller createMarshaller(MarshallerParams params) throws MarshallerException;

}
