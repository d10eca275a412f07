/*
 * Stands in for the Baidu TTS SDK's SpeechError (com.baidu.tts.client.SpeechError): what went wrong
 * with an utterance.
 */
package com.baidu.tts.client;

public class SpeechError {

	public String description;
}
