/*
 * Holds one private constant: an androidx security master key alias.
 */
package com.brilabex.driving.user;

import org.jetbrains.annotations.NotNull;

public final class EncryptionKt {
    @NotNull
    private static final String MASTER_KEY_ALIAS = "_androidx_security_master_key_";
}
