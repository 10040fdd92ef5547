package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's SpeechError: why speaking failed (the stand-in never fails).
 */
public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;
}
