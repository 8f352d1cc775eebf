package com.valrera.android.eliminate;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.valrera.android.brother.permission.KW_SDK_BROADCAST";
        public static final String bridge = "com.valrera.android.brother.andpermission.bridge";
    }
}
