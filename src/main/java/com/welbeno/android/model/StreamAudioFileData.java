/*
 * Describes one piece of streamed audio as Gson reads it from JSON, with keys given by
 * SerializedName and uri taken from a key of the same name.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamAudioFileData implements Serializable {
    @SerializedName(value = "duration_ms")
    public long durationMs;

    @SerializedName(value = "part_no")
    public long partNo;

    @SerializedName(value = "predict_duration_ms")
    public long predictDurationMs;

    @SerializedName(value = "reader_sentence_part")
    public ReaderSentencePart readerSentencePart;

    @SerializedName(value = "sentence_index")
    public long sentenceIndex;
    public String uri;
    /**
     * Fixed at 0 so Java serialization does not compute a class-derived id that would change when
     * fields are edited.
     */
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
