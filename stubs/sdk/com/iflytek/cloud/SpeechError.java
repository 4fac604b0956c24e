/*
 * Stand-in for the iFlytek speech error (com.iflytek.cloud.SpeechError); this stand-in reports
 * no errors (onCompleted gets null).
 */
package com.iflytek.cloud;

/**
 * Carries no error code or description, unlike the real SpeechError.
 */
public class SpeechError extends Exception {
}
