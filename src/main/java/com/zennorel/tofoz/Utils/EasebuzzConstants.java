/*
 * Fixed status strings naming payment outcomes: success, failure, user cancel, back press, server
 * error and session timeout.
 */
package com.zennorel.tofoz.Utils;

public interface EasebuzzConstants {
    String PAYMENT_SUCCESSFUL = "payment_successfull";
    String PAYMENT_FAILED = "payment_failed";
    String USER_CANCELED = "user_cancelled";
    String BACK_PRESSED="back_pressed";
    String SERVER_ERROR="error_server_error";
    String SESSION_TIMEOUT="txn_session_timeout";
}
