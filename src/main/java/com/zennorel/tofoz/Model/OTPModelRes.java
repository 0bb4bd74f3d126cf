package com.zennorel.tofoz.Model;

/**
 * The server's answer to an OTP request: the code it sent by SMS to that number.
 */
public class OTPModelRes {
    private String otp;

    public String getOtp() {
        return otp;
    }
}
