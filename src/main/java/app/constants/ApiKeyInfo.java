/*
 * Immutable value describing one key by its Tink KeyStatus, integer id, type and prefix. equals,
 * hashCode and toString all use these same four fields, so two instances with equal fields compare
 * equal, hash alike and print alike.
 */
package app.constants;

import com.google.crypto.tink.KeyStatus;

import java.util.Objects;

public final class ApiKeyInfo {
    public final KeyStatus status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public ApiKeyInfo(KeyStatus status, int keyId, String keyType, String keyPrefix) {
        this.status = status;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    /**
     * Status is compared by identity with ==, the other fields by value; keyType and keyPrefix of
     * this instance are dereferenced, so a null in either throws NullPointerException, while a
     * null in the other instance simply yields false.
     */
    public final boolean equals(Object object) {
        boolean result;
        KeyStatus otherStatus;
        if (!(object instanceof ApiKeyInfo)) {
            return false;
        }
        KeyStatus status = this.status;
        if (status == (otherStatus = ((ApiKeyInfo)object).status) && this.keyId == ((ApiKeyInfo)object).keyId && this.keyType.equals(((ApiKeyInfo)object).keyType) && this.keyPrefix.equals(((ApiKeyInfo)object).keyPrefix)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final int hashCode() {
        Object[] objectArray = new Object[4];
        int id = this.keyId;
        Integer boxedId = id;
        String str = this.keyType;
        String str2 = this.keyPrefix;
        KeyStatus status = this.status;
        objectArray[0] = status;
        objectArray[1] = boxedId;
        objectArray[2] = str;
        objectArray[3] = str2;
        return Objects.hash(objectArray);
    }

    /**
     * With keyId 7, type "x" and prefix "p" this yields (status=<status>, keyId=7, keyType='x',
     * keyPrefix='p').
     */
    public final String toString() {
        Object[] objectArray = new Object[4];
        int id = this.keyId;
        Integer boxedId = id;
        String str = this.keyType;
        String str2 = this.keyPrefix;
        KeyStatus status = this.status;
        objectArray[0] = status;
        objectArray[1] = boxedId;
        objectArray[2] = str;
        objectArray[3] = str2;
        return String.format("(status=%s, keyId=%s, keyType='%s', keyPrefix='%s')", objectArray);
    }
}
