/*
 * Registers the MAC primitive with the crypto registry. Loading the class runs register() from the
 * static block, which turns any GeneralSecurityException into an ExceptionInInitializerError so
 * that class loading fails. register() always installs the MacWrapper and ChunkedMacWrapper
 * instances, a MacKeyManager, the MacSerialization serializers and parsers, and the MacKeyManager
 * primitive constructor. ProtoMacKeyManager and its serializations are added only when restricted
 * mode is off.
 */
package mac.wrapper;

import config.RestrictedMode;
import crypto.Mac;
import crypto.Registry;
import keys.KeyPrimitiveFactory;
import proto.ConfigEntry;
import proto.MacKeyProto;

import java.security.GeneralSecurityException;

public  abstract class MacRegistration {
    static {
        new MacKeyManager();
        int fieldNumber = ConfigEntry.CONFIG_NAME_FIELD_NUMBER;
        try {
            register();
        } catch (GeneralSecurityException e1) {
            throw new ExceptionInInitializerError(e1);
        }
    }

    public static void register() throws GeneralSecurityException {
    	Registry.registerPrimitiveWrapper(MacWrapper.INSTANCE);
        Registry.registerPrimitiveWrapper(ChunkedMacWrapper.INSTANCE);
        Registry.registerKeyManager(new MacKeyManager(), true);

        com.google.crypto.tink.internal.m_2 serialization = MacSerialization.PARAMETERS_SERIALIZER;
        com.google.crypto.tink.internal.k_2 serializationRegistry = com.google.crypto.tink.internal.k_2.b;
        // The four MacSerialization objects are passed in this order: parameters serializer,
        // parameters parser, key serializer, key parser; the proto block below keeps the same
        // order.
        serializationRegistry.e(MacSerialization.PARAMETERS_SERIALIZER);
        serializationRegistry.d(MacSerialization.PARAMETERS_PARSER);
        serializationRegistry.c(MacSerialization.KEY_SERIALIZER);
        serializationRegistry.b(MacSerialization.KEY_PARSER);
        com.google.crypto.tink.internal.j_2 constructorRegistry = com.google.crypto.tink.internal.j_2.b;
        constructorRegistry.b(MacKeyManager.PRIMITIVE_CONSTRUCTOR);

        if (RestrictedMode.ENABLED.get()) {
            // The remaining registrations are skipped in restricted mode.
            return;
        }

        // Builds ProtoMacKeyManager for MacKeyProto with a single KeyPrimitiveFactory for
        // Mac.class.
        Registry.registerKeyManager(
                new ProtoMacKeyManager(
                        MacKeyProto.class,
                        new com.google.crypto.tink.internal.p_2[] {
                            new KeyPrimitiveFactory(Mac.class, 10)
                        }),
                true);
        serializationRegistry.e(ProtoMacSerialization.PARAMETERS_SERIALIZER);
        serializationRegistry.d(ProtoMacSerialization.PARAMETERS_PARSER);
        serializationRegistry.c(ProtoMacSerialization.KEY_SERIALIZER);
        serializationRegistry.b(ProtoMacSerialization.KEY_PARSER);
        constructorRegistry.b(ProtoMacKeyManager.PRIMITIVE_CONSTRUCTOR);

    }


}
