/*
 * Carries the state of a streamed audio task as parsed from JSON: the list of audio pieces in
 * audioDatas, encryption details, whether the stream has ended and the gap between requests.
 * domain and status have no SerializedName, so Gson matches them to JSON keys spelled exactly as
 * the field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StreamAudioInfoData implements Serializable {

    @SerializedName(value = "audio_datas")
    public List<StreamAudioFileData> audioDatas;

    @SerializedName(value = "content_md5")
    public String contentMd5;

    @SerializedName(value = "crypt_status")
    public int cryptStatus;
    public String domain;

    @SerializedName(value = "encryption_key")
    public String encryptionKey;

    @SerializedName(value = "encryption_key_ver")
    public long encryptionKeyVer;

    @SerializedName(value = "is_encrypt")
    public boolean isEncrypt;

    @SerializedName(value = "is_end")
    public boolean isEnd;

    @SerializedName(value = "predict_audio_duration_ms")
    public long predictAudioDurationMs;

    /**
     * Primitive, so when the key is absent Gson leaves it at 0 rather than null.
     */
    @SerializedName(value = "req_gap_ms")
    public long reqGapMs;
    public long status;

    @SerializedName(value = "task_id")
    public String taskId;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
