package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek's SpeechSynthesizer: plays no sound; keeps the last text it was given and
 * reports completion on the main thread.
 */
public class SpeechSynthesizer {

	private static SpeechSynthesizer synthesizer;

	private String lastText;

	public static synchronized SpeechSynthesizer getSynthesizer() {
		if (synthesizer == null) {
			synthesizer = new SpeechSynthesizer();
		}
		return synthesizer;
	}

	public void startSpeaking(String text, final SynthesizerListener listener) {
		lastText = text;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCompleted(null);
			}
		});
	}

	public String getLastText() {
		return lastText;
	}
}
