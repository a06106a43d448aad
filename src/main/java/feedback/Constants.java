package feedback;

/**
 * SENDER_ID is passed to GCMRegistrar.register in MainActivity.getRegId.
 */
public interface Constants {

    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String SERVER_URL = "";
}
