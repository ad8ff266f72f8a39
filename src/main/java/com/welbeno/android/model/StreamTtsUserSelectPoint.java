/*
 * Pairs a ReaderPoint start position with a sentence index, both read from snake_case JSON keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamTtsUserSelectPoint implements Serializable {
    @SerializedName(value = "start_point")
    public ReaderPoint startPoint;

    /**
     * An int, unlike the long sentenceIndex in StreamAudioFileData, so it cannot hold values
     * beyond Integer.MAX_VALUE.
     */
    @SerializedName(value = "tts_sentence_index")
    public int ttsSentenceIndex;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
