package com.fenvetro.dxmarket.client.net.address;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents the address configuration of a server.
 * <p>
 * Address configuration holds either platform addresses or transport addresses (socket and HTTP)
 * together with their encryption.
 */
public class AddressConfig {

    /**
     * Each map may be null. ofPlatform and ofTransport store the given map itself, without copying
     * it.
     */
    private final Map<String, PlatformAddress> platformAddresses;
    private final Map<String, SocketHttpAddress> transportAddresses;
    private final String encryption;

    protected AddressConfig(Map<String, PlatformAddress> platformAddresses, Map<String, SocketHttpAddress> transportAddresses, String encryption) {
        this.platformAddresses = platformAddresses;
        this.transportAddresses = transportAddresses;
        this.encryption = encryption;
    }

    /**
     * Reads the address configuration from the bundle.
     * @param bundle bundle from where the address configuration is read.
     * @return the address configuration
     */
    public static AddressConfig fromBundle(final Bundle bundle) {
        final HashMap<String, SocketHttpAddress> transport = new HashMap<String, SocketHttpAddress>();

        String encryption = null;

        // Transport entries sit under "a_keys" and "a_key." + key, platform entries under "b_keys"
        // and "b_key." + key. This matches writeToBundle.
        final ArrayList<String> aKeys = bundle.getStringArrayList("a_keys");
        if (aKeys != null) {
            for (String e : aKeys) {
                transport.put(e, new SocketHttpAddress(bundle.getBundle("a_key." + e)));
            }
            // Encryption is read only when transport keys are present, because writeToBundle
            // writes it only alongside them.
            encryption = bundle.getString("encryption");
        }

        final HashMap<String, PlatformAddress> platform = new HashMap<String, PlatformAddress>();

        final ArrayList<String> bKeys = bundle.getStringArrayList("b_keys");
        if (bKeys != null) {
            for (String e : bKeys) {
                platform.put(e, new PlatformAddress(bundle.getBundle("b_key." + e)));
            }
        }

        // Both maps are wrapped read-only. Without platform entries the platform map stays null, as
        // in ofTransport, so that resolve() reaches the transport addresses.
        return new AddressConfig(bKeys == null ? null : Collections.unmodifiableMap(platform), aKeys == null ? null : Collections.unmodifiableMap(transport), encryption);
    }

    /**
     * Creates address configuration with the specified platform addresses.
     * @param platformAddresses platform addresses by key
     * @return platform address configuration.
     */
    public static AddressConfig ofPlatform(final Map<String, PlatformAddress> platformAddresses) {
        return new AddressConfig(platformAddresses, null, null);
    }

    /**
     * Creates address configuration with the specified transport addresses.
     * @param transportAddresses transport addresses by key
     * @param encryption encryption of the transport addresses
     * @return transport address configuration.
     */
    public static AddressConfig ofTransport(final Map<String, SocketHttpAddress> transportAddresses, final String encryption) {
        return new AddressConfig(null, transportAddresses, encryption);
    }

    /**
     * Creates address configuration with the specified transport addresses and the default encryption.
     * @param transportAddresses transport addresses by key
     * @return transport address configuration.
     */
    public static AddressConfig ofTransportDefault(final Map<String, SocketHttpAddress> transportAddresses) {
        return ofTransport(transportAddresses, "RSA/AES256");
    }

    /**
     * Resolves the address for the specified key and passes it to the {@code supp}: the platform address if
     * this configuration has platform addresses, the transport address otherwise.
     * @param id key of the address
     * @param supp the address visitor
     */
    public void resolve(final String id, final AddressVisitor supp) {
        // Platform addresses take precedence whenever the map exists. The transport map is
        // consulted only when there is no platform map.
        if (platformAddresses == null) {
            final SocketHttpAddress sha = transportAddresses.get(id);
            if (sha != null) {
                // An unknown id calls neither visitor method; the visitor is called at most once.
                supp.visitTransport(sha, encryption);
            }
        } else {
            final PlatformAddress pa = platformAddresses.get(id);
            if (pa != null) {
                // In the platform branch, encryption comes from the platform name, not from this
                // config's encryption field.
                supp.visitPlatform(this, pa, pa.getEncryption());
            }
        }
    }

    /**
     * Writes this address configuration to the bundle.
     * @param bundle bundle to write the address configuration to.
     */
    public void writeToBundle(final Bundle bundle) {
        // When both maps are present, both sections are written. The a_ and b_ prefixes keep their
        // entries apart.
        if (transportAddresses != null) {
            bundle.putStringArrayList("a_keys", new ArrayList<String>(transportAddresses.keySet()));
            for (Map.Entry<String, SocketHttpAddress> entry : transportAddresses.entrySet()) {
                final Bundle addressBundle = new Bundle();
                entry.getValue().writeToBundle(addressBundle);
                bundle.putBundle("a_key." + entry.getKey(), addressBundle);
            }
            bundle.putString("encryption", encryption);
        }
        if (platformAddresses != null) {
            bundle.putStringArrayList("b_keys", new ArrayList<String>(platformAddresses.keySet()));
            for (Map.Entry<String, PlatformAddress> entry : platformAddresses.entrySet()) {
                final Bundle addressBundle = new Bundle();
                entry.getValue().writeToBundle(addressBundle);
                bundle.putBundle("b_key." + entry.getKey(), addressBundle);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddressConfig that = (AddressConfig) o;

        // Encryption is ignored, so configs that differ only in encryption are equal. hashCode
        // ignores it too, which keeps the two consistent.
        return !(platformAddresses != null ? !platformAddresses.equals(that.platformAddresses) : that.platformAddresses != null) && !(transportAddresses != null ? !transportAddresses.equals(that.transportAddresses) : that.transportAddresses != null);
    }

    @Override
    public int hashCode() {
        int result = platformAddresses != null ? platformAddresses.hashCode() : 0;
        result = 31 * result + (transportAddresses != null ? transportAddresses.hashCode() : 0);
        return result;
    }

    /**
     * Receives the resolved address.
     */
    public interface AddressVisitor {
        void visitTransport(SocketHttpAddress socketHttpAddress, String encryption);

        void visitPlatform(AddressConfig ac, PlatformAddress platfromAddress, String encryption);
	}
}
