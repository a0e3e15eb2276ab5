package sdp.servicecloud.axis2.sandbox.context;

/**
 * The user a log entry is written for; LogFile.createLog takes it as a parameter only.
 */
public class User {
}
