// Stand-in for Google Cloud Messaging: only the Instance ID scope that push tokens are asked for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
